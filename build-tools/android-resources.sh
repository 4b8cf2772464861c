#!/usr/bin/env bash
# Android part of the Maven build (generate-sources): unpacks the AARs that Maven resolved, puts their classes
# on the class path, runs Debian's aapt over the app's and the AARs' resources (resource APK and R.java),
# writes the library R classes, the Robolectric test config, and stages the sources that are compiled
# (src/main/java and stubs/, less the files in build-tools/left-out.txt).
# Usage: android-resources.sh BASEDIR BUILDDIR PACKAGE EXTRA_R_PACKAGES FRAMEWORK_RES
set -euo pipefail
base=$1 build=$2 pkg=$3 extra=$4 fw=$5
for tool in aapt unzip perl; do
  command -v $tool >/dev/null || { echo "$tool not found: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$fw" ] || { echo "$fw not found: apt-get install android-framework-res" >&2; exit 1; }
out=$build/android aars=$build/android/aars rdir=$build/generated-sources/android-r
mkdir -p "$aars" "$rdir" "$build/classes" "$build/test-classes"

unpack() { # AAR file, class output dir
  local aar=$1 classes=$2 name dir
  name=$(basename "$aar" .aar) dir=$aars/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir.tmp" && unzip -qo "$aar" -d "$dir.tmp"
    if [ -d "$dir.tmp/res" ]; then
      find "$dir.tmp/res" -path '*/values*/*.xml' -exec perl -pi -e 's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g' {} +
      find "$dir.tmp/res" -path '*/values*/*.xml' -exec perl -0pi -e 's/(<attr[^>]*name="android:[^"]*")\s+format="[^"]*"/$1/g; s/<attr\s+format="[^"]*"\s+(name="android:[^"]*")/<attr $1/g' {} +
      find "$dir.tmp/res" -name '*.xml' ! -path '*/values*' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
    fi
    mv "$dir.tmp" "$dir"
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
  done
  rm -f "$classes"/META-INF/MANIFEST.MF "$classes"/META-INF/*.SF "$classes"/META-INF/*.RSA "$classes"/META-INF/*.DSA
  echo "$dir"
}
list() { [ -f "$1" ] && tr ':' '\n' < "$1" | grep '\.aar$' || true; }

resargs=() assetargs=() libdirs=()
[ -d "$base/src/main/assets" ] && assetargs+=(-A "$base/src/main/assets")
while read -r aar; do
  [ -n "$aar" ] || continue
  dir=$(unpack "$aar" "$build/classes")
  libdirs+=("$dir")
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && resargs+=(-S "$dir/res")
  [ -d "$dir/assets" ] && assetargs+=(-A "$dir/assets")
done < <(list "$out/aar-main.txt")
while read -r aar; do
  [ -n "$aar" ] && unpack "$aar" "$build/test-classes" >/dev/null
done < <(list "$out/aar-test.txt")

aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$fw" \
  -S "$base/src/main/res" "${resargs[@]}" "${assetargs[@]}" \
  -J "$rdir" --output-text-symbols "$out" -F "$out/resources.ap_"

# Library R classes: each AAR's symbols with the final values of the app's table.
app_r=$rdir/${pkg//.//}/R.java
for dir in "${libdirs[@]}"; do
  [ -s "$dir/R.txt" ] || continue
  lib=$(perl -ne 'print $1 if /package="([^"]+)"/' "$dir/AndroidManifest.xml")
  [ -n "$lib" ] && [ "$lib" != "$pkg" ] || continue
  mkdir -p "$rdir/${lib//.//}"
  awk -v pkg="$lib" -f "$base/build-tools/library-r.awk" "$dir/R.txt" "$out/R.txt" > "$rdir/${lib//.//}/R.java"
done
# Packages outside the AARs whose code imports its own R get the whole table.
for lib in ${extra//:/ }; do
  mkdir -p "$rdir/${lib//.//}"
  sed "s/^package $pkg;/package $lib;/" "$app_r" > "$rdir/${lib//.//}/R.java"
done

mkdir -p "$build/test-classes/com/android/tools"
{
  echo "android_merged_manifest=$base/src/main/AndroidManifest.xml"
  echo "android_resource_apk=$out/resources.ap_"
  echo "android_custom_package=$pkg"
  if [ -d "$base/src/main/assets" ]; then echo "android_merged_assets=$base/src/main/assets"; fi
} > "$build/test-classes/com/android/tools/test_config.properties"

# Staged sources: src/main/java and stubs/, less the files left out.
rm -rf "$build/staged-src"
mkdir -p "$build/staged-src"
for root in src/main/java stubs; do
  if [ -d "$base/$root" ]; then (cd "$base/$root" && find . -name '*.java' -o -name '*.kt') | sed "s|^\./|$root/|"; fi
done | sort > "$out/all-sources.txt"
# build-tools/left-out.txt names the files that stay out for good (the README says why).
grep -v '^#' "$base/build-tools/left-out.txt" | grep . > "$out/excluded.txt" || true
grep -vxFf "$out/excluded.txt" "$out/all-sources.txt" > "$out/sources.txt" || true
for root in src/main/java stubs; do
  grep "^$root/" "$out/sources.txt" | sed "s|^$root/||" > "$out/staged-$$.txt" || continue
  tar -C "$base/$root" -cf - -T "$out/staged-$$.txt" | tar -C "$build/staged-src" -xf -
done
rm -f "$out"/staged-*.txt
echo "staged $(wc -l < "$out/sources.txt") of $(wc -l < "$out/all-sources.txt") source files"

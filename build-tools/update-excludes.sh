#!/usr/bin/env bash
# Rewrites build-tools/excluded.txt: starts from no exclusions and leaves out every source file (src/main/java
# or stubs/) that fails to compile, round after round, until the rest compiles. Prints the count of files left
# out and of compile errors in the first round. Usage: build-tools/update-excludes.sh [BUILD_DIR]
set -uo pipefail
cd "$(dirname "$0")/.."
dir=${1:-$PWD/target}
list=build-tools/excluded.txt
: > "$dir.excluded"
round=0
while :; do
  round=$((round + 1))
  mvn -B -q -o -Dbuild.dir="$dir" -Dandroid.excludeList="$dir.excluded" compile > "$dir.log" 2>&1 && break
  errors=$(grep -cE '^\[ERROR\] /.*staged-src/' "$dir.log")
  [ $round = 1 ] && echo "round 1: $errors compile errors"
  new=$(grep -oE '^\[ERROR\] /[^:]*staged-src/[^:]*\.(java|kt)' "$dir.log" | sed 's|.*staged-src/||' | sort -u |
    while read -r rel; do
      if [ -f "src/main/java/$rel" ]; then echo "src/main/java/$rel"; else echo "stubs/$rel"; fi
    done)
  if [ -z "$new" ]; then echo "build fails without a file to blame: see $dir.log" >&2; exit 1; fi
  printf '%s\n' "$new" >> "$dir.excluded"
  echo "round $round: $(echo "$new" | wc -l) more left out"
done
sort -u "$dir.excluded" > "$list"
echo "$(wc -l < "$list") files left out; the rest compiles"

# Writes the R class of one library package: the symbols of the library's R.txt (first file) with the values
# of the app's final R.txt (second file), as the Android build does. Symbols missing from the app's table are
# left out. Usage: awk -v pkg=PACKAGE -f library-r.awk LIB/R.txt APP/R.txt
FNR == NR { want[$2 " " $3] = 1; next }
($2 " " $3) in want {
  line = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", line)
  val[$2] = val[$2] "        public static " ($1 == "int[]" ? "final int[] " : "final int ") $3 " = " line ";\n"
}
END {
  print "/* AUTO-GENERATED FILE. DO NOT MODIFY. */\npackage " pkg ";\n\npublic final class R {"
  for (t in val) print "    public static final class " t " {\n" val[t] "    }"
  print "}"
}

#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) from the project root: android-resources.sh JAVA_HOME TARGET_DIR
# Unpacks the AARs that maven-dependency-plugin copied to TARGET/aar/{main,test}: their classes go to
# TARGET/classes (test-scope ones to TARGET/test-classes), their res/ is rewritten where Debian's aapt 1 reads
# aapt2's output otherwise; then aapt makes the app's R (TARGET/generated-sources/r) and TARGET/resources.apk,
# which Robolectric loads, and each library package gets an R whose classes extend the app's.
set -euo pipefail

JAR="$1/bin/jar"
mkdir -p "$2" && TARGET="$(cd "$2" && pwd)"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
MANIFEST=src/main/AndroidManifest.xml
OUT="$TARGET/aar/unpacked"
GEN="$TARGET/generated-sources/r"

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install android-framework-res" >&2; exit 1; }

# extract ZIP DIR (unzip where the machine has it: one JVM start a jar costs more than the unpacking)
extract() {
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && "$JAR" xf "$1"); fi
}

# unpack AAR CLASSES_DIR: unpacks the AAR under $OUT and its jars into CLASSES_DIR
unpack() {
  local dir="$OUT/$(basename "$1" .aar)" jar
  rm -rf "$dir"
  extract "$1" "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then extract "$jar" "$2"; fi
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}

package_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }

res_dirs=() packages=()
for aar in "$TARGET"/aar/main/*.aar; do
  [ -f "$aar" ] || continue
  unpack "$aar" "$TARGET/classes"
  dir="$OUT/$(basename "$aar" .aar)"
  packages+=("$(package_of "$dir/AndroidManifest.xml")")
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  # aapt 1 reads neither <id name="x"/> nor a format on a redeclared android: attribute, and wants @+id/ for ids
  # that another library declares.
  find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' {} +
  find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  res_dirs+=(-S "$dir/res")
done
for aar in "$TARGET"/aar/test/*.aar; do  # test-scope only: those the main ones lack
  [ -f "$aar" ] && [ ! -f "$TARGET/aar/main/$(basename "$aar")" ] || continue
  unpack "$aar" "$TARGET/test-classes"
done

app_res=() assets=()
[ -d src/main/res ] && app_res=(-S src/main/res)
[ -d src/main/assets ] && assets=(-A src/main/assets)

rm -rf "$GEN" && mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$MANIFEST" -I "$FRAMEWORK" \
  "${app_res[@]}" "${res_dirs[@]}" "${assets[@]}" -J "$GEN" -F "$TARGET/resources.apk"

# Library code reads its own package's R. One copy of the app's R per library made javac take half a minute;
# a static field is found through the superclass, so each library's R classes extend the app's instead.
app="$(package_of "$MANIFEST")"
app_r="$GEN/${app//.//}/R.java"
sed -i 's/^    public static final class /    public static class /' "$app_r"
types="$(sed -n 's/^    public static class \([a-z_]*\) {$/\1/p' "$app_r")"
for pkg in $(printf '%s\n' "${packages[@]}" | sort -u); do
  [ "$pkg" = "$app" ] && continue
  mkdir -p "$GEN/${pkg//.//}"
  {
    echo "package $pkg;"
    echo "public final class R {"
    for type in $types; do echo "    public static final class $type extends $app.R.$type {}"; done
    echo "}"
  } > "$GEN/${pkg//.//}/R.java"
done

#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (exec-maven-plugin), after
# maven-dependency-plugin has copied every AAR to target/aar-files/main/ and the
# test-scope AARs to target/aar-files/test/.
#  0. unzips them to target/aars/<group.artifact>/ and target/test-aars/...;
#  1. puts each AAR's classes.jar (and libs/*.jar) on the class path by extracting
#     it into target/classes (test-only AARs into target/test-classes);
#  2. links the app's res/ together with every AAR's res/ with Debian's aapt,
#     writing R.java for the app and for each library package that has an R.txt,
#     and the resource apk Robolectric loads;
#  3. writes com/android/tools/test_config.properties for Robolectric.
# usage: android-resources.sh <basedir> <build-dir>
set -euo pipefail
BASE=$(cd "$1" && pwd)
OUT=$2
mkdir -p "$OUT"
OUT=$(cd "$OUT" && pwd)
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
JAR=${JAVA_BIN:+$JAVA_BIN/}jar   # exec-maven-plugin passes JAVA_BIN=${java.home}/bin

if ! command -v "$AAPT" >/dev/null 2>&1 || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "aapt or $FRAMEWORK_RES missing: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

unpack_aars() { # <dir-with-aars> <dest-root>
  local src=$1 dest=$2 a
  rm -rf "$dest"
  mkdir -p "$dest"
  [ -d "$src" ] || return 0
  for a in "$src"/*.aar; do
    [ -f "$a" ] || continue
    mkdir -p "$dest/$(basename "$a" .aar)"
    (cd "$dest/$(basename "$a" .aar)" && "$JAR" xf "$a")
  done
}
unpack_aars "$OUT/aar-files/main" "$OUT/aars"
unpack_aars "$OUT/aar-files/test" "$OUT/test-aars"

extract_jars() { # <aar-root-dir> <dest-dir>
  local root=$1 dest=$2 d j
  mkdir -p "$dest"
  [ -d "$root" ] || return 0
  for d in "$root"/*/; do
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] || continue
      (cd "$dest" && "$JAR" xf "$j")
    done
  done
  rm -rf "$dest/META-INF/MANIFEST.MF"
}
extract_jars "$OUT/aars" "$OUT/classes"
extract_jars "$OUT/test-aars" "$OUT/test-classes"

res_args=(-S "$BASE/src/main/res")
pkgs=()
for d in "$OUT"/aars/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "${d}res")
  fi
  if [ -s "${d}R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -n1)")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

ASSETS=; [ -d "$BASE/src/main/assets" ] && ASSETS="$BASE/src/main/assets"
GEN="$OUT/generated-sources/r"
rm -rf "$GEN"
mkdir -p "$GEN"
"$AAPT" package -f -m \
  --auto-add-overlay \
  --no-version-vectors \
  --min-sdk-version 19 \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" \
  ${ASSETS:+-A "$ASSETS"} \
  --extra-packages "$extra" \
  -J "$GEN" \
  --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_"

CFG="$OUT/generated-test-resources/com/android/tools"
mkdir -p "$CFG"
cat > "$CFG/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=com.tj.dasheng
PROPS
echo "aapt: linked $(( ${#res_args[@]} / 2 )) res dirs; R.java for com.tj.dasheng and ${extra//:/ }"

#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, puts their classes on the
# class path, compiles all resources with Debian's aapt (R.java + binary resource
# apk) and writes Robolectric's test_config.properties.
# Called by exec-maven-plugin in generate-sources:
#   android-res.sh BASEDIR BUILD_DIR R_PACKAGE EXTRA_R_PACKAGES(colon list, may be empty)
set -euo pipefail
BASEDIR=$1; BUILD=$2; RPKG=$3; EXTRA=${4:-}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
command -v "$AAPT" >/dev/null || { echo "android-res.sh: '$AAPT' not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "android-res.sh: $FRAMEWORK missing (apt-get install android-framework-res)" >&2; exit 1; }

MAIN_AARS=$BUILD/aar/main     # copy-dependencies, includeScope=runtime (compile+runtime)
ALL_AARS=$BUILD/aar/all       # copy-dependencies, every scope (adds test-only AARs)
OUT=$BUILD/aars               # one folder per AAR
GEN=$BUILD/generated-sources/r

extract() { # zip dest
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

# a changed AAR set (version bump) leaves stale classes in target/classes: start those over
SET=$(cd "$ALL_AARS" 2>/dev/null && ls *.aar 2>/dev/null | sort | tr '\n' ' ')
if [ -f "$OUT/.set" ] && [ "$(cat "$OUT/.set")" != "$SET" ]; then
  echo "android-res.sh: AAR set changed: clearing target/classes, target/test-classes, target/aars"
  rm -rf "$BUILD/classes" "$BUILD/test-classes" "$OUT"
fi
mkdir -p "$OUT" "$BUILD/classes" "$BUILD/test-classes/com/android/tools"
echo "$SET" > "$OUT/.set"
# target/classes or target/test-classes removed on their own (IDE, partial clean): unpack classes again
for m in "$BUILD/classes/META-INF/.aars-unpacked" "$BUILD/test-classes/META-INF/.aars-unpacked"; do
  [ -f "$m" ] || rm -f "$OUT"/*/.done
done

S_ARGS=(); PKGS=()
for aar in "$ALL_AARS"/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar); dir=$OUT/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; extract "$aar" "$dir"
    # classes: main AARs into target/classes, test-only AARs into target/test-classes
    if [ -f "$MAIN_AARS/$name.aar" ]; then dest=$BUILD/classes; else dest=$BUILD/test-classes; fi
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$j" ] && extract "$(cd "$(dirname "$j")" && pwd)/$(basename "$j")" "$dest"
    done
    rm -rf "$dest/META-INF/MANIFEST.MF"
    # aapt (v1) does not read some aapt2-era resource syntax: rewrite it
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
      find "$dir/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
    touch "$dir/.done"
  fi
  # only main AARs take part in resources; a library needs an R class when its R.txt is not empty
  [ -f "$MAIN_AARS/$name.aar" ] || continue
  # the pre-AndroidX support library (bga-banner's ViewPager) lends classes only: its resources
  # are androidx core's under the same names
  case $name in support-compat-*|support-core-ui-*) continue;; esac
  if [ -s "$dir/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then S_ARGS+=(-S "$dir/res"); fi
done

mkdir -p "$BUILD/classes/META-INF" "$BUILD/test-classes/META-INF"
touch "$BUILD/classes/META-INF/.aars-unpacked" "$BUILD/test-classes/META-INF/.aars-unpacked"

ALLPKGS=$(printf '%s\n' ${EXTRA//:/ } "${PKGS[@]}" | grep -v "^$RPKG\$" | sort -u | paste -sd: -)
ASSETS=()
[ -d "$BASEDIR/src/main/assets" ] && ASSETS=(-A "$BASEDIR/src/main/assets")

rm -rf "$GEN"; mkdir -p "$GEN"
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -S "$BASEDIR/src/main/res" "${S_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" --custom-package "$RPKG" --extra-packages "$ALLPKGS" \
  --output-text-symbols "$BUILD" \
  -F "$BUILD/resources.ap_"

cat > "$BUILD/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASEDIR/src/main/AndroidManifest.xml
android_merged_resources=$BASEDIR/src/main/res
android_merged_assets=$BASEDIR/src/main/assets
android_resource_apk=$BUILD/resources.ap_
android_custom_package=$RPKG
PROPS
echo "android-res.sh: R for $RPKG + $(echo "$ALLPKGS" | tr ':' '\n' | grep -c .) packages, ${#S_ARGS[@]} -S args"

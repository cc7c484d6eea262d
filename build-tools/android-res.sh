#!/usr/bin/env bash
# Explodes the AARs that maven-dependency-plugin copied, puts their classes on the Maven
# classpath (target/classes, or target/test-classes for test-scoped AARs), and runs aapt 1
# over the app's res/ plus every library res/ to produce R.java files and a resource APK
# for Robolectric (binary resources mode).
#
# usage: android-res.sh <basedir> <build-dir> <framework-res.apk>
set -euo pipefail
export LC_ALL=C                      # deterministic glob order (= -S priority among libraries)

BASE=$1
OUT=$2
FRAMEWORK=$3

AAR_DIR=$OUT/aar                     # copy-dependencies output: $AAR_DIR/<scope>/<groupId>.<artifactId>.aar
EXPLODED=$AAR_DIR/exploded
GEN=$OUT/generated-sources/aapt      # added as a source root by build-helper-maven-plugin
APK=$OUT/app-resources.ap_           # android_resource_apk in test_config.properties
MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_RES=$OUT/app-res                 # src/main/res plus the id table pinned from R$id.java
R_ID=$BASE/src/main/java/com/vallanex/softdiary/R\$id.java
APP_ASSETS=$BASE/src/main/assets
STUBS_RES=$BASE/stubs/res              # resources of the stand-ins, read through their own packages' R

for tool in aapt unzip; do
  command -v $tool >/dev/null || { echo "android-res.sh: '$tool' not found (apt-get install -y aapt android-framework-res unzip)" >&2; exit 1; }
done
[ -f "$FRAMEWORK" ] || { echo "android-res.sh: $FRAMEWORK missing (apt-get install -y android-framework-res)" >&2; exit 1; }

rm -rf "$EXPLODED" "$GEN" "$APP_RES"
mkdir -p "$EXPLODED" "$GEN" "$OUT/classes" "$OUT/test-classes"

# R$id.java is the app's id table (kept out of javac): every id in it keeps its value in aapt's
# output, declared in values/ids.xml style and pinned with <public>.
cp -r "$BASE/src/main/res" "$APP_RES"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  grep -oE '[A-Za-z_][A-Za-z0-9_]*=0x7f09[0-9a-fA-F]{4}' "$R_ID" | sort -u |
    sed -E 's#^([^=]+)=(0x[0-9a-fA-F]+)$#    <item type="id" name="\1"/>\n    <public type="id" name="\1" id="\2"/>#'
  echo '</resources>'
} > "$APP_RES/values/r_id_pinned.xml"

res_args=()
packages=()
for scope_dir in "$AAR_DIR"/*/; do
  scope=$(basename "$scope_dir")
  [ "$scope" = exploded ] && continue
  for aar in "$scope_dir"*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$EXPLODED/$name
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # classes.jar (+ libs/*.jar) -> the right output directory
    dest=$OUT/classes
    [ "$scope" = test ] && dest=$OUT/test-classes
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
    done
    [ "$scope" = test ] && continue   # test-only AARs (androidx.test monitor, ...) carry no app resources
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      # newer AARs (savedstate 1.1+, lifecycle 2.3+) use the aapt2-only shorthand <id name="x"/>;
      # aapt 1 wants <item type="id" name="x"/>.  No-op for the versions pinned in pom.xml.
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
      res_args+=(-S "$dir/res")
    fi
    # library code references <its package>.R: generate it for every AAR whose R.txt is non-empty
    if [ -s "$dir/R.txt" ]; then
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
      [ -n "$pkg" ] && packages+=("$pkg")
    fi
  done
done

opt_args=()
[ -d "$APP_ASSETS" ] && opt_args+=(-A "$APP_ASSETS")     # assets go into the apk (Robolectric reads them from there)
packages+=(me.nereo.multi_image_selector com.codetroopers.betterpickers)
[ ${#packages[@]} -gt 0 ] && opt_args+=(--extra-packages "$(IFS=:; echo "${packages[*]}")")

# -S order = priority: the first -S wins, so the app's res/ overrides every library.
# -m writes R.java under package directories (without it every R.java lands in $GEN/R.java).
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -I "$FRAMEWORK" \
  -S "$APP_RES" -S "$STUBS_RES" ${res_args[@]+"${res_args[@]}"} \
  ${opt_args[@]+"${opt_args[@]}"} \
  -J "$GEN" \
  -F "$APK"

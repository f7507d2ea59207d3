#!/usr/bin/env bash
# Compiles the project's res with the AARs' res through Debian's aapt:
#   - pins every defined resource that the hand-written R classes name to their value
#     (target/generated-res/values/public.xml, made by build/pins.py);
#   - writes R only for the library packages (the project's R classes are hand-written);
#   - packages resources and assets into target/resources.ap_ for Robolectric, and writes
#     com/android/tools/test_config.properties into target/test-classes.
# Skipped when nothing it reads changed since the last run.
set -euo pipefail
base=$1; target=$2; framework=$3; extra=$4
manifest="$base/src/main/AndroidManifest.xml"
apk="$target/resources.ap_"
gen="$target/generated-sources/aapt"
res_dirs=("$base/src/main/res")
for d in $(ls -d "$target"/aars/*/res 2>/dev/null | sort); do res_dirs+=("$d"); done
stamp="$target/.aapt.stamp"
if [ -f "$stamp" ] && [ -f "$apk" ] && \
   [ -z "$(find "$manifest" "$base/src/main/res" "$base/src/main/assets" "$base/build" "$base/src/main/java" -newer "$stamp" \( -name '*.xml' -o -name 'R.java' -o -path '*/res/*' -o -path '*/assets/*' -o -path '*/build/*' \) -print -quit 2>/dev/null)" ]; then
  exit 0
fi
mkdir -p "$target/generated-res/values" "$gen" "$target/test-classes/com/android/tools"
python3 "$base/build/pins.py" "$base/src/main/java" "$target/generated-res/values/public.xml" "${res_dirs[@]}"
args=(package -f --auto-add-overlay --no-version-vectors -M "$manifest" -I "$framework" -S "$target/generated-res")
for d in "${res_dirs[@]}"; do args+=(-S "$d"); done
[ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")
rm -rf "$gen"; mkdir -p "$gen"
aapt "${args[@]}" --extra-packages "$extra" -m -J "$gen" -F "$apk"
# the manifest package's R is not compiled: the project's R classes are hand-written
pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
rm -rf "$gen/${pkg//.//}/R.java"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$apk
PROPS
touch "$stamp"

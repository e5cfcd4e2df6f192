#!/usr/bin/env bash
# Build step run by Maven (antrun, generate-resources): puts the AARs' classes on the class
# path, compiles res/ with Debian's aapt keeping the ids of the given R classes, and writes
# the test_config.properties through which Robolectric finds the resources.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
fwres=/usr/share/android-framework-res/framework-res.apk
manifest=$base/src/main/AndroidManifest.xml

mkdir -p "$target/classes"
for aar in "$target"/aars/*.aar; do
  [ -e "$aar" ] || continue
  tmp=$(mktemp)
  if unzip -p "$aar" classes.jar > "$tmp" 2>/dev/null && [ -s "$tmp" ]; then
    unzip -qo "$tmp" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
  fi
  rm -f "$tmp"
done

res=(-S "$base/src/main/res")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

# Pass 1: what res/ defines.
rm -rf "$target/aapt"; mkdir -p "$target/aapt/pass1" "$target/aapt/pinned/values" "$target/aapt/gen"
aapt package -f -M "$manifest" "${res[@]}" -I "$fwres" --output-text-symbols "$target/aapt/pass1" \
  -J "$target/aapt/pass1" -F "$target/aapt/pass1.ap_"
# Pin each defined resource to the number the given R gives it.
python3 "$base/build/pin_ids.py" "$target/aapt/pass1/R.txt" "$target/aapt/pinned/values" \
  "$base/src/main/java/com/PELDARIX/OAPP/R.java" "$base/src/main/java/com/valtetro/framework/R.java"
# Pass 2: the resource APK that Robolectric loads.
aapt package -f -M "$manifest" -S "$target/aapt/pinned" "${res[@]}" "${assets[@]}" --auto-add-overlay \
  -I "$fwres" -J "$target/aapt/gen" -F "$target/resources.ap_"

mkdir -p "$target/test-config/com/android/tools"
cat > "$target/test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$manifest
android_merged_assets=$base/src/main/assets
android_custom_package=com.PELDARIX.OAPP
PROPS

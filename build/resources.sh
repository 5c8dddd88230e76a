#!/usr/bin/env bash
# Unpacks the AAR dependencies' classes into the build's classes folder and links the app's resources with
# aapt: R classes for the app and each library package, and resources.ap_ for Robolectric.
# Usage: build/resources.sh [build folder, default target]
set -euo pipefail
cd "$(dirname "$0")/.."
out=$(realpath -m "${1:-target}")
aar=$out/aar
mkdir -p "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
res=() pkgs=()
for f in "$aar"/*.aar; do mkdir -p "${f%.aar}" && unzip -qo "$f" -d "${f%.aar}"; done
for d in "$aar"/*/; do
  [ -f "$d/classes.jar" ] && (cd "$out/classes" && unzip -qqo "$d/classes.jar" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ])
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# The content SDK stand-in (stubs/sdk/com/bytedance/sdk/dp) reads its own R over the same resources.
pkgs+=(com.bytedance.sdk.dp)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" \
  -F "$out/resources.ap_" ${extra:+--extra-packages "$extra"}
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=a.dongfang.weather
PROPS

#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs onto the class paths and makes R and the
# resource table with Debian's aapt, then tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aar/x
resdirs=() packages=(com.scwang.smartrefresh.layout)
for aar in $T/aar/main/*.aar $T/aar/test/*.aar; do
  [ -e "$aar" ] || continue
  dir=$T/aar/x/$(basename "$aar" .aar)
  out=$T/classes; case "$aar" in $T/aar/test/*) out=$T/test-classes ;; esac
  if [ ! -d "$dir" ]; then
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d $out -x 'META-INF/*' || [ $? = 11 ]; fi
  fi
  case "$aar" in $T/aar/test/*) continue ;; esac
  if [ -d "$dir/res" ]; then resdirs+=(-S "$dir/res"); fi
  packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.lanterel.lend
EOF

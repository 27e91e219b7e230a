#!/usr/bin/env bash
# Links src/main/res with the unpacked AARs' res/ (Debian's aapt against its framework-res.apk):
# writes R.java for the app and every AAR package that has resources, the resource apk, and the
# test_config.properties through which Robolectric finds them.
set -euo pipefail
app=$1 target=$2 aars=$3
framework=/usr/share/android-framework-res/framework-res.apk
args=() packages=()
for dir in "$aars"/*/; do
    [ -d "$dir/res" ] && args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
[ -d "$app/src/main/assets" ] && args+=(-A "$app/src/main/assets")
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M "$app/src/main/AndroidManifest.xml" -S "$app/src/main/res" "${args[@]}" \
    -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$app/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=org.briviza.localguide
PROPS

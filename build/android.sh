#!/usr/bin/env bash
# Android part of the Maven build (generate-sources): unpacks the aars that maven-dependency-plugin
# copied to target/aar, makes R for the app and every library with aapt, builds the native
# library with gcc and writes the resource settings Robolectric reads. Argument: the JDK's home.
set -euo pipefail
cd "$(dirname "$0")/.."
java_home=$1
target=$PWD/target
framework=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$target/aars" "$target/classes" "$target/test-classes/com/android/tools" "$target/native"
res_args=()
packages=()
for aar in "$target"/aar/*.aar; do
    dir="$target/aars/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
        unzip -qo "$aar" -d "$dir"
        # Debian's aapt reads no <id name="x"/> in library values.
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"[^/]*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
    fi
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
    if [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --non-constant-id \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I "$framework" -F "$target/resources.ap_" -J "$target/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"

gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
    -o "$target/native/libselvinia.so" src/main/c/selvinia.c -lm

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.ns.junyi.selvinia
PROPS

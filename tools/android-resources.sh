#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the AARs' classes on the class path (target/classes, and
# target/test-classes for test-only AARs), makes every R package and the resource apk with aapt
# from src/main/res and the AARs' resources, compiles R, and writes Robolectric's test config.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
APP_PACKAGE=com.evnedor.wxhn.activity
# Every other R package that the code imports.
CODE_PACKAGES="cn.com.elrotor.composebase cn.com.elrotor.loginutil cn.com.elrotor.mobile.common
cn.com.elrotor.mobile.video cn.com.elrotor.mobile.xhnmedia cn.com.elrotor.mobile.xhnnews
cn.com.elrotor.mobile.xhnsearch cn.com.elrotor.mobile.xiangwen cn.com.elrotor.mobile.zhengwu
com.evnedor.wxhn.newslist"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# AARs built before AndroidX: their classes name support-library classes (tools/jetify.pl).
JETIFY_AARS="refresh-layout-kernel-*.aar"

main_aars=$(tr ':' '\n' < "$T/aar-main.txt" | grep . || true)
test_aars=$(tr ':' '\n' < "$T/aar-test.txt" | grep . | grep -vxF "$main_aars" || true)

# 1. AAR classes, once per dependency set.
stamp=$(cat "$T/aar-main.txt" "$T/aar-test.txt" | md5sum | cut -d' ' -f1)
if [ "$(cat "$T/aar/stamp" 2>/dev/null)" != "$stamp" ]; then
    rm -rf "$T/aar"
    mkdir -p "$T/aar" "$T/classes" "$T/test-classes"
    unpack() { # aar, classes folder
        local d="$T/aar/$(basename "$1" .aar)"
        unzip -qo "$1" -d "$d"
        for jar in "$d/classes.jar" "$d"/libs/*.jar; do
            [ -f "$jar" ] || continue
            unzip -qo "$jar" -d "$2"
            if [[ $(basename "$1") == $JETIFY_AARS ]]; then
                unzip -Z1 "$jar" | grep '\.class$' | sed "s|^|$2/|" | xargs perl tools/jetify.pl
            fi
        done
        return 0
    }
    for a in $main_aars; do unpack "$a" "$T/classes"; done
    for a in $test_aars; do unpack "$a" "$T/test-classes"; done
    rm -rf "$T/classes/module-info.class" "$T/classes/META-INF/versions" \
        "$T/test-classes/module-info.class" "$T/test-classes/META-INF/versions"
    echo "$stamp" > "$T/aar/stamp"
fi

# 2. Resources: the AARs' res folders, rewritten where Debian's aapt cannot read them.
res_args=(-S src/main/res)
packages=$CODE_PACKAGES
rm -rf "$T/aapt"
mkdir -p "$T/aapt/res" "$T/aapt/assets"
for a in $main_aars; do
    name=$(basename "$a" .aar)
    d="$T/aar/$name"
    [ -d "$d/assets" ] && cp -r "$d/assets/." "$T/aapt/assets/"
    if [ -d "$d/res" ] && [ -s "$d/R.txt" ]; then
        r="$T/aapt/res/$name"
        cp -r "$d/res" "$r"
        find "$r" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?$' -exec rm -rf {} +
        find "$r" -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' -e '/android:lStar/d' {} +
        res_args+=(-S "$r")
        packages="$packages $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    fi
done
[ -d src/main/assets ] && cp -r src/main/assets/. "$T/aapt/assets/"

# The manifest given to aapt also declares the test AARs' activities (ComponentActivity for
# createComposeRule), which Robolectric reads from the resource apk.
test_activities=""
for a in $test_aars; do
    m="$T/aar/$(basename "$a" .aar)/AndroidManifest.xml"
    [ -f "$m" ] && test_activities+=$(perl -0777 -ne 'print "$1\n" while /(<activity\b[^>]*\/>)/gs' "$m")
done
perl -0777 -pe 'BEGIN { $a = shift } s/<\/application>/$a\n    <\/application>/' \
    "$test_activities" src/main/AndroidManifest.xml > "$T/aapt/AndroidManifest.xml"

rm -rf "$T/generated-sources/aapt"
mkdir -p "$T/generated-sources/aapt"
extra=$(echo $packages | tr ' ' '\n' | grep -vx "$APP_PACKAGE" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-crunch --no-version-vectors \
    -M "$T/aapt/AndroidManifest.xml" "${res_args[@]}" -A "$T/aapt/assets" -I "$FRAMEWORK" \
    -J "$T/generated-sources/aapt" -F "$T/aapt/resources.ap_" \
    --custom-package "$APP_PACKAGE" --extra-packages "$extra"
find "$T/generated-sources/aapt" -name R.java > "$T/aapt/sources.txt"
javac -nowarn -encoding UTF-8 -d "$T/classes" @"$T/aapt/sources.txt"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<CONF
android_merged_manifest=$T/aapt/AndroidManifest.xml
android_merged_assets=$T/aapt/assets
android_resource_apk=$T/aapt/resources.ap_
android_custom_package=$APP_PACKAGE
CONF

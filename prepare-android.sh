#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the androidx AARs and jars that
# maven-dependency-plugin copied to target/deps into target/classes (main) and
# target/test-classes (test), then runs Debian's aapt over the app's and the AARs' resources
# to make R and target/resources.ap_, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/target"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf classes test-classes aar generated-sources/r
mkdir -p classes test-classes aar generated-sources/r
res_args=()
packages=()
unpack() { # $1 = AAR or jar, $2 = classes folder
    local file=$1 out=$2 name
    name=$(basename "$file")
    if [[ $file == *.aar ]]; then
        mkdir -p "aar/$name"
        unzip -q -o "$file" -d "aar/$name"
        [[ -f aar/$name/classes.jar ]] && unzip -q -o "aar/$name/classes.jar" -d "$out"
        if [[ $out == classes && -d aar/$name/res ]] && [[ -n $(ls -A "aar/$name/res") ]]; then
            # Two quirks that Debian's aapt refuses: an attr of a newer framework, and <id/>.
            find "aar/$name/res" -name '*.xml' -exec sed -i \
                -e '/<attr name="android:lStar"\/>/d' \
                -e 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
            res_args+=(-S "aar/$name/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "aar/$name/AndroidManifest.xml" | head -1)")
        fi
    else
        unzip -q -o "$file" -d "$out"
    fi
}
for f in deps/main/*; do unpack "$f" classes; done
for f in deps/test/*; do unpack "$f" test-classes; done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res \
    -A ../src/main/assets "${res_args[@]}" -I "$FRAMEWORK" --extra-packages "$extra" \
    -J generated-sources/r -F resources.ap_
mkdir -p test-classes/com/android/tools
cat > test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$(cd .. && pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(pwd)/resources.ap_
android_custom_package=com.zendetor.pingkuangsuchahezi
PROPS

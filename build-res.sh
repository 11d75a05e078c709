#!/bin/sh
# Unpacks the support library and Glide AARs that Maven copied to target/aar, puts their classes
# beside the app's, and makes R and the resource package with Debian's aapt (see README).
set -e
cd target
rm -rf aar-x
mkdir -p aar-x classes test-classes/com/android/tools generated-sources/r tmp
res=""
packages=""
for scope in compile test; do
  for aar in aar/$scope/*.aar; do
    [ -f "$aar" ] || continue
    dir=aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    out=classes
    [ $scope = test ] && out=test-classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d $out -x 'META-INF/*'
    done
    [ $scope = compile ] || continue
    [ -d "$dir/res" ] && res="$res -S $dir/res"
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
  done
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res $res \
  --extra-packages "${packages#:}" -J generated-sources/r -F resources.ap_
# The config host's certificate for the backend stand-in; the tests trust it (surefire's argLine).
[ -f tls.p12 ] || keytool -genkeypair -keystore tls.p12 -storepass changeit -alias config -keyalg RSA \
  -dname CN=config.storage.example -ext SAN=dns:config.storage.example -validity 3650
cat > test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$(pwd)/../src/main/AndroidManifest.xml
android_resource_apk=$(pwd)/resources.ap_
android_custom_package=com.zenroro.club.sv
PROPS

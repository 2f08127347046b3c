#!/bin/bash
set -e
cd target
for aar in aars/*.aar; do unzip -qo "$aar" -d "${aar%.aar}"; done
for jar in aars/*/classes.jar; do unzip -qo "$jar" -d classes; done
mkdir -p gen
cp -r ../stubs/java/. gen
aapt package -f -m --auto-add-overlay -J gen -M ../src/main/AndroidManifest.xml -A ../src/main/assets \
	-I /usr/share/android-framework-res/framework-res.apk -F resources.ap_ -S ../src/main/res $(printf -- '-S %s ' aars/*/res) \
	--extra-packages "$(sed -n 's/.*package="\([^"]*\)".*/\1/p' aars/*/AndroidManifest.xml | paste -sd:)"

#!/bin/bash
# Puts the AARs' classes on the class path and compiles the app's resources with theirs into R
# (final ids) and resources.ap_, then points Robolectric at them.
# Usage: aapt.sh <target dir> <generated sources dir>
set -e
target=$1
gen=$2
base=$(cd "$(dirname "$0")" && pwd)
res=(-S "$base/src/main/res")
pkgs=()
mkdir -p "$target/classes" "$gen"
for aar in "$target"/aar/*.aar; do
	dir="$target/aar-x/$(basename "$aar" .aar)"
	mkdir -p "$dir"
	unzip -qo "$aar" -d "$dir"
	for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
		[ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
	done
	[ -d "$dir/res" ] && res+=(-S "$dir/res")
	if [ -s "$dir/R.txt" ]; then
		pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
	fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m -M "$base/src/main/AndroidManifest.xml" "${res[@]}" --auto-add-overlay \
	--extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
	-J "$gen" -F "$target/resources.ap_"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.kr.jpenka3
PROPS

#!/usr/bin/env bash
# Runs in generate-sources (pom.xml): mirrors the sources that are in the build, jetifies the libraries
# (and ARouter's annotation processor) that still name android.support, unpacks every AAR onto the class
# path, runs aapt for R and the resource apk that Robolectric reads, and relocates the Kotlin Android
# Extensions compiler plugin.
# Arguments: framework-res.apk, then the pom's list of first-commit files left out of the build.
set -euo pipefail
cd "$(dirname "$0")/.."
FRAMEWORK=$1; EXCLUDED=${2:-}
T=target; TOOLS=$T/tools
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aar-res

python3 build/mirror.py src/main/java $T/src "$EXCLUDED"

# Jetifier, once per library
JCP=$(ls $TOOLS/*.jar | grep -v -e android-extensions -e jarjar | tr '\n' ':')
for aar in $T/aar/*.aar; do
  if unzip -p "$aar" classes.jar 2>/dev/null | python3 -c 'import sys,zipfile,io;z=zipfile.ZipFile(io.BytesIO(sys.stdin.buffer.read()));sys.exit(0 if any(b"android/support/" in z.read(n) for n in z.namelist() if n.endswith(".class")) else 1)'; then
    [ -f "$aar.jetified" ] || { java -cp "$JCP" build/Jetify.java "$aar" "$aar.tmp" && mv "$aar.tmp" "$aar" && touch "$aar.jetified"; }
  fi
done

# ARouter's processor names the support Fragment (android.support.v4.app.Fragment) and stops without it: kapt runs a jetified copy
PROC=$T/processor/arouter-compiler-1.5.2
if [ -f $PROC.jar ] && [ ! -f $PROC-jetified.jar ]; then java -cp "$JCP" build/Jetify.java $PROC.jar $PROC-jetified.jar; fi

# AARs: classes onto the class path, resources beside
RES_ARGS=()
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar); dir=$T/aar-res/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"; unzip -qo "$aar" -d "$dir" 'res/*' R.txt AndroidManifest.xml 'libs/*' classes.jar 2>/dev/null || true
  fi
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $T/classes -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 2>/dev/null || true
  for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 2>/dev/null || true; done
  # aapt v1 rejects re-declared framework attributes that carry a format
  [ -d "$dir/res/values" ] && sed -i -E 's/<attr format="[^"]*" (name="android:)/<attr \1/g; s/(<attr name="android:[^"]*") format="[^"]*"/\1/g; s/<id name=/<item type="id" name=/g' "$dir"/res/values/*.xml
  [ -d "$dir/res" ] && RES_ARGS+=(-S "$dir/res")
done

# PullToRefresh is served only as an apklib (sources and res): its sources become a source root of their own,
# less the two web views (android.util.FloatMath is gone from the SDK), and its res one more -S
for apklib in $T/aar/*.apklib; do
  dir=$T/aar-res/$(basename "$apklib" .apklib)
  [ -d "$dir" ] || { mkdir -p "$dir"; unzip -qo "$apklib" -d "$dir" 'src/*' 'res/*' AndroidManifest.xml; }
  RES_ARGS+=(-S "$dir/res")
done
PTR=$T/generated-sources/pulltorefresh
rm -rf $PTR; mkdir -p $PTR
cp -r $T/aar-res/*pulltorefresh*/src/. $PTR/
rm -f $PTR/com/handmark/pulltorefresh/library/PullToRefreshWebView.java $PTR/com/handmark/pulltorefresh/library/extras/PullToRefreshWebView2.java

rm -rf $T/generated-sources/r/*
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" -A src/main/assets \
  -I "$FRAMEWORK" -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages com.valtelin.agronet.lib.common:lib.umsdk:lib.tecentx5:com.handmark.pulltorefresh.library --output-text-symbols $T
python3 build/library_r.py $T/R.txt $T/aar-res $T/generated-sources/r

# kotlinx.android.synthetic: the published plugin is built against the relocated compiler
if [ ! -f $TOOLS/android-extensions.jar ]; then
  echo 'rule org.jetbrains.kotlin.com.intellij.** com.intellij.@1' > $TOOLS/rules.txt
  java -cp "$JCP$TOOLS/jarjar-1.7.2.jar" org.pantsbuild.jarjar.Main process $TOOLS/rules.txt $TOOLS/kotlin-android-extensions-*.jar $TOOLS/android-extensions.jar
fi

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.valtelin.agronet
PROPS

#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class paths, links the app's resources
# with the AARs' ones by Debian's aapt2, keeps the resource ids that the first commit's R$*.java files record, writes
# R for the app and each library package, and tells Robolectric where the linked resources are.
set -euo pipefail
jetifier_cp=$1
T=target
AAPT2=/usr/lib/android-sdk/build-tools/debian/aapt2
FW=/usr/share/android-framework-res/framework-res.apk
GEN=$T/generated-sources/r
rm -rf $T/aar $T/res-zips $GEN
mkdir -p $T/aar $T/res-zips $GEN $T/classes $T/test-classes/com/android/tools
libs=()
unpack() { # aar, classes dir
  local name d; name=$(basename "$1" .aar); d=$T/aar/$name
  case $name in recyclerview-swipe-*|loading-*)
    java -cp "$jetifier_cp" build/Jetify.java "$1" "$T/aar/$name-jetified.aar"; set -- "$T/aar/$name-jetified.aar" "$2";;
  esac
  unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$2" || [ $? = 11 ]; fi
  done
  if [ "$2" = $T/classes ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    $AAPT2 compile --dir "$d/res" -o "$T/res-zips/$name.zip"
    libs+=(-R "$T/res-zips/$name.zip")
  fi
  [ "$2" = $T/classes ] && sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1 >> $T/aar/packages.txt || true
}
: > $T/aar/packages.txt
for f in $T/aars/main/*.aar; do unpack "$f" $T/classes; done
for f in $T/aars/test/*.aar; do [ -f "$f" ] && unpack "$f" $T/test-classes; done
$AAPT2 compile --dir src/main/res -o $T/res-zips/app.zip
# The first commit's ids, as aapt2 stable ids (style fields are the dotted XML names).
for f in src/main/java/cd/lezhongsh/yx/R\$*.java; do
  type=${f##*R\$}; type=${type%.java}
  [ "$type" = styleable ] && continue
  sed -n 's/^ *public static int \([A-Za-z0-9_]*\) = \([0-9]*\);.*/\1 \2/p' "$f" | while read -r name value; do
    [ "$type" = style ] && name=${name//_/.}
    printf 'cd.lezhongsh.yx:%s/%s = 0x%08x\n' "$type" "$name" "$value"
  done
done > $T/stable-ids.txt
$AAPT2 link -o $T/resources.ap_ -I $FW --manifest src/main/AndroidManifest.xml "${libs[@]}" -R $T/res-zips/app.zip \
  --auto-add-overlay --non-final-ids --stable-ids $T/stable-ids.txt --java $GEN --output-text-symbols $T/R.txt
# Every recorded id that is linked must keep its number.
awk 'NR==FNR { split($1, a, ":"); want[a[2]] = $3; next }
     { n = $2 "/" $3; if ($2 == "style") gsub(/_/, ".", n); if (n in want && want[n] != $4) { print "id changed: " n " " $4 " != " want[n]; bad = 1 } }
     END { exit bad }' $T/stable-ids.txt $T/R.txt
R=$GEN/cd/lezhongsh/yx/R.java
sed -i 's/public static final class/public static class/' $R
types=$(sed -n 's/^ *public static class \([a-z]*\) .*/\1/p' $R)
sort -u $T/aar/packages.txt | grep -vx cd.lezhongsh.yx | while read -r pkg; do
  mkdir -p $GEN/${pkg//.//}
  { echo "package $pkg;"; echo "public final class R {"
    for t in $types; do echo "  public static class $t extends cd.lezhongsh.yx.R.$t {}"; done; echo "}"; } > $GEN/${pkg//.//}/R.java
done
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=cd.lezhongsh.yx
PROPS

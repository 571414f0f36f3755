#!/usr/bin/env bash
# Links src/main/res with the AARs' res into target/resources.ap_ and writes R; unpacks the AARs'
# classes into target/classes, so that they are on the compile and test class paths.
set -e
out=target
rm -rf $out/aar-x $out/generated-sources/r
mkdir -p $out/aar-x $out/generated-sources/r $out/classes
res=() pkgs=()
for aar in $out/aar/*.aar; do
  x=$out/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$x"
  [ -f "$x/classes.jar" ] && unzip -qo "$x/classes.jar" -d $out/classes
  if [ -d "$x/res" ]; then
    res+=(-S "$x/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml")")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
  -A src/main/assets -J $out/generated-sources/r -F $out/resources.ap_

#!/bin/bash
# runs aapt over the app's and the libraries' resources; writes R sources and the resource apk
set -e
cd "$(dirname "$0")"
T=target; mkdir -p $T/generated-sources/r

RES=""; PKGS=""
for d in ../libs/target/x/*; do
  case $d in */com.android.support.*) continue;; esac
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then
    # aapt 1 rejects <id name>, a format given again to a framework attr, and ids used before their @+id
    find $d/res -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#<attr format="[a-z|]*" name="android:#<attr name="android:#g' {} +
    find $d/res -path '*layout*' -name '*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    RES="$RES -S $d/res"; PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res -A ../src/main/assets $RES \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "unnamed${PKGS}" -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/$T/resources.ap_" "$PWD/../src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties

#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar: their classes go to target/classes, their
# resources are linked with the app's by Debian's aapt into target/app.apk, with their R sources.
set -e
cd target
mkdir -p r
res= pkgs=
for aar in aar/*.aar; do
    dir=${aar%.aar}
    rm -rf $dir
    unzip -qo $aar -d $dir
    [ ! -f $dir/classes.jar ] || unzip -qo $dir/classes.jar -d classes
    if [ -d $dir/res ]; then
        # aapt1 knows no <id> tag
        grep -rlZ '<id name=' $dir/res | xargs -0r sed -i 's/<id name=/<item type="id" name=/g'
        res="$res -S $dir/res"
    fi
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay --non-constant-id -M ../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res $res \
    -A ../src/main/assets -F app.apk -J r --custom-package androidx.appcompat --extra-packages ${pkgs#:}

#!/bin/bash
# Unpacks the AARs that Maven copied into $1 onto the class path ($2), then runs Debian's aapt:
# R classes ($3) for the app, for br.com.evmevo.persistence and for each AAR with resources,
# and the resource apk ($4) that Robolectric loads.
set -e
aars=$1; classes=$2; rsrc=$3; apk=$4
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$classes" "$rsrc"
res=""; pkgs="br.com.evmevo.persistence"
cd "$aars"
for aar in *.aar; do
    d=$(basename "$aar" .aar)
    if [ ! -d "$d" ]; then
        unzip -qo "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' -d "$classes"
        done
        if [ -d "$d/res" ]; then
            # three forms that this aapt (Android 10) rejects
            grep -rl --include='*.xml' -e '<id name=' -e '<attr format="[a-z|]*" name="android:' "$d"/res/values* \
                | xargs -r sed -i -e 's/<id name=/<item type="id" name=/g' -e 's/<attr format="[a-z|]*" name="android:/<attr name="android:/g'
            grep -rl --include='*.xml' '="@id/' "$d/res" | xargs -r sed -i 's/="@id\//="@+id\//g'
        fi
    fi
    if [ -d "$d/res" ]; then
        res="$res -S $aars/$d/res"
        pkgs="$pkgs:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
    fi
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" $res \
    -I /usr/share/android-framework-res/framework-res.apk -J "$rsrc" -F "$apk" --extra-packages "$pkgs"

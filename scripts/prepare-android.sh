#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs onto the class path, compiles the app's and the
# libraries' resources with aapt into R and target/resources.ap_, builds the apihandler stand-in,
# the stand-in servers' certificate and the hosts file that points the app's host names here.
set -eu
java_home=$1
cd "$(dirname "$0")/.."
t=target
fw=/usr/share/android-framework-res/framework-res.apk
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/native $t/tls

# One line per AAR: the main ones go into target/classes, test-only ones into target/test-classes.
{ tr ':' '\n' < $t/aars-main.txt; echo; } > $t/aar/main.list
tr ':' '\n' < $t/aars-test.txt | grep -vxFf $t/aar/main.list > $t/aar/test.list || true

res_args=() packages=()
n=0
while read -r aar; do
    [ -n "$aar" ] || continue
    n=$((n + 1)); d=$t/aar/$n
    unzip -qo "$aar" -d $d
    [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $t/classes
    for jar in $d/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $t/classes; done
    if [ -d $d/res ]; then
        # aapt v1 rejects a few forms that newer library resources use.
        find $d/res -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]+") format="[^"]+"#\1#g' \
            -e 's#<attr format="[^"]+" (name="android:[^"]+")#<attr \1#g' \
            -e 's#"@id/#"@+id/#g' {} +
        res_args+=(-S $d/res)
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
    [ -s $d/R.txt ] && packages+=("$pkg")
done < $t/aar/main.list
while read -r aar; do
    [ -n "$aar" ] || continue
    n=$((n + 1)); d=$t/aar/$n
    unzip -qo "$aar" -d $d
    unzip -qo $d/classes.jar -d $t/test-classes
done < $t/aar/test.list

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_args[@]}" -A src/main/assets -I $fw --extra-packages "$extra" \
    -J $t/generated-sources/r -F $t/resources.ap_

cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.talvirio
EOF

# The native apihandler stand-in (stubs/apihandler.c), found through java.library.path.
gcc -shared -fPIC -I"$java_home/include" -I"$java_home/include/linux" -o $t/native/libapihandler.so stubs/apihandler.c

# The app's host names point at this machine, where the stand-in servers listen.
echo "127.0.0.1 server.example api.themoviedb.org mail.example localhost $(hostname)" > $t/hosts

# A self-signed certificate for the TMDB stand-in, trusted by the JVM through javax.net.ssl.trustStore.
if [ ! -f $t/tls/truststore.jks ]; then
    keytool -genkeypair -alias tmdb -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.themoviedb.org \
        -ext san=dns:api.themoviedb.org -keystore $t/tls/server.p12 -storetype PKCS12 -storepass changeit -noprompt
    keytool -exportcert -alias tmdb -keystore $t/tls/server.p12 -storepass changeit -file $t/tls/tmdb.cer
    # The JDK's own authorities stay trusted beside it.
    cp -L "$java_home/lib/security/cacerts" $t/tls/truststore.jks
    keytool -importcert -alias tmdb -file $t/tls/tmdb.cer -keystore $t/tls/truststore.jks -storepass changeit -noprompt
fi

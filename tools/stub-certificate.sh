#!/usr/bin/env bash
# Build step (run by the pom in generate-test-resources): makes, once, the web service stand-in's
# key and certificate for its three host names (target/stub-tls/server.p12) and a trust store
# holding that certificate (target/stub-tls/truststore.p12), which the tests' JVM trusts.
set -euo pipefail
dir=${1:-target}/stub-tls
[ -f "$dir/truststore.p12" ] && exit 0
mkdir -p "$dir"
keytool -genkeypair -alias webservice -keyalg RSA -keysize 2048 -validity 3650 \
  -dname CN=smarthome.example -ext SAN=dns:smarthome.example,dns:knx.smarthome.example,dns:api.smarthome.example \
  -keystore "$dir/server.p12" -storetype PKCS12 -storepass changeit
keytool -exportcert -alias webservice -keystore "$dir/server.p12" -storepass changeit -file "$dir/server.cer"
keytool -importcert -noprompt -alias webservice -file "$dir/server.cer" \
  -keystore "$dir/truststore.p12" -storetype PKCS12 -storepass changeit

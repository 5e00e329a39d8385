#!/usr/bin/env bash
# Starts the stand-in for the portals' servers (PortalStub.java) in the background on 127.0.0.1:18089 (or $PORTAL_STUB_PORT, with mvn -Dportal.stub.port=...).
# Makes its TLS key (for the https hosts) and the trust store the tests use in target/portal-stub/,
# writes the pid to target/portal-stub/pid; submissions land in target/portal-stub/submissions/.
set -euo pipefail
cd "$(dirname "$0")/../.."
DIR=target/portal-stub
PORT=${PORTAL_STUB_PORT:-18089}
PASS=portalstub
if [ -f "$DIR/pid" ] && kill -0 "$(cat "$DIR/pid")" 2>/dev/null; then
	echo "Stand-in läuft schon (pid $(cat "$DIR/pid"))"
	exit 0
fi
rm -rf "$DIR"
mkdir -p "$DIR/submissions"
keytool -genkeypair -alias portal -keyalg RSA -keysize 2048 -validity 30 -dname CN=portal-stub \
	-ext SAN=dns:wiff-upload.example,dns:www.naturgucker.at,dns:observation-portal.example,dns:birdersms.com,dns:www.naturbeobachtung.at,dns:www.citizen-science.at \
	-keystore "$DIR/server.p12" -storetype PKCS12 -storepass "$PASS" -keypass "$PASS" >"$DIR/keytool.log" 2>&1
keytool -exportcert -alias portal -keystore "$DIR/server.p12" -storepass "$PASS" -rfc -file "$DIR/server.crt" >>"$DIR/keytool.log" 2>&1
keytool -importcert -noprompt -alias portal -file "$DIR/server.crt" \
	-keystore "$DIR/truststore.p12" -storetype PKCS12 -storepass "$PASS" >>"$DIR/keytool.log" 2>&1
java stubs/server/PortalStub.java "$PORT" stubs/server/accounts.txt "$DIR/server.p12" "$PASS" "$DIR/submissions" >"$DIR/log" 2>&1 &
echo $! >"$DIR/pid"
for _ in $(seq 1 150); do
	grep -q '^bereit' "$DIR/log" && exit 0
	kill -0 "$(cat "$DIR/pid")" 2>/dev/null || break
	sleep 0.2
done
cat "$DIR/log" >&2
exit 1

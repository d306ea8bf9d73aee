#!/bin/bash
# Stand-in for the app's servers, for tests: starts and stops the HTTPS + NTP stand-in
# (src/stubserver) as its own process.
#   run.sh start    make (if absent) .work/keystore.p12 + .work/truststore.p12 (password changeit)
#                   with every name of ../hosts in the certificate, compile, build .work/Chatlist.xls,
#                   start the server (pid .work/server.pid, log .work/server.log), wait until 443 answers
#   run.sh stop     stop it
#   run.sh restart  stop, then start (the data store starts again from seed.json)
# Needs root (ports 443 and 123). The app's JVM gets -Djdk.net.hosts.file=stubs/hosts
# -Djavax.net.ssl.trustStore=stubs/server/.work/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit
set -e
DIR=$(cd "$(dirname "$0")" && pwd)
WORK=$DIR/.work
HOSTS=$DIR/../hosts
PASS=changeit
M2=${M2_REPO:-$HOME/.m2/repository}
GSON=$M2/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar
JXL=$M2/net/sourceforge/jexcelapi/jxl/2.6.12/jxl-2.6.12.jar
PID_FILE=$WORK/server.pid

running() {
    [ -f "$PID_FILE" ] && kill -0 "$(cat "$PID_FILE")" 2>/dev/null
}

stores() {
    # every host name of the hosts file, lower case, once; the NTP names do no harm in the SAN
    local san
    san=$(grep -v '^[[:space:]]*#' "$HOSTS" | awk '{for (i = 2; i <= NF; i++) print tolower($i)}' \
        | sort -u | sed 's/^/dns:/' | paste -sd, -)
    if [ -f "$WORK/keystore.p12" ] && [ -f "$WORK/truststore.p12" ] && [ "$(cat "$WORK/san.txt" 2>/dev/null)" = "$san" ]; then
        return
    fi
    rm -f "$WORK/keystore.p12" "$WORK/truststore.p12" "$WORK/stub.crt"
    keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 \
        -dname "CN=Stand-in for the app servers (tests)" -ext "SAN=$san" \
        -keystore "$WORK/keystore.p12" -storetype PKCS12 -storepass $PASS -keypass $PASS
    keytool -exportcert -rfc -alias stub -keystore "$WORK/keystore.p12" -storepass $PASS -file "$WORK/stub.crt"
    keytool -importcert -noprompt -alias stub -file "$WORK/stub.crt" \
        -keystore "$WORK/truststore.p12" -storetype PKCS12 -storepass $PASS
    echo "$san" > "$WORK/san.txt"
}

answers() {
    if command -v curl > /dev/null; then
        curl -s -o /dev/null --max-time 2 --cacert "$WORK/stub.crt" \
            --resolve api.fieldsales.example:443:127.0.0.1 https://api.fieldsales.example/
    else
        grep -q ' ready: ' "$WORK/server.log"
    fi
}

start() {
    if running; then
        echo "stand-in already running (pid $(cat "$PID_FILE"))"
        return
    fi
    mkdir -p "$WORK"
    stores
    rm -rf "$WORK/classes"
    javac -d "$WORK/classes" -cp "$GSON:$JXL" "$DIR"/src/stubserver/*.java
    java -cp "$WORK/classes:$GSON:$JXL" stubserver.ChatSheet "$DIR/chatlist.json" "$WORK/Chatlist.xls"
    nohup java -cp "$WORK/classes:$GSON" stubserver.StubServer "$WORK" "$DIR/seed.json" > "$WORK/server.log" 2>&1 &
    echo $! > "$PID_FILE"
    for _ in $(seq 1 60); do
        if ! running; then
            echo "stand-in exited; log:"; cat "$WORK/server.log"; rm -f "$PID_FILE"; exit 1
        fi
        if answers; then
            echo "stand-in running (pid $(cat "$PID_FILE")), log $WORK/server.log"
            return
        fi
        sleep 0.5
    done
    echo "stand-in did not answer on 443; log:"; cat "$WORK/server.log"; exit 1
}

stop() {
    if running; then
        local pid
        pid=$(cat "$PID_FILE")
        kill "$pid"
        for _ in $(seq 1 20); do
            kill -0 "$pid" 2>/dev/null || break
            sleep 0.25
        done
        echo "stand-in stopped (pid $pid)"
    else
        echo "stand-in not running"
    fi
    rm -f "$PID_FILE"
}

case "$1" in
    start) start ;;
    stop) stop ;;
    restart) stop; start ;;
    *) echo "usage: $0 start|stop|restart"; exit 2 ;;
esac

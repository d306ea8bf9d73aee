#!/bin/bash
# The start: builds the app, starts the backend stand-in and runs the app under Robolectric from its
# launcher activity, printing each screen reached (PNGs under target/screens).
set -eo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile
bash stubs/server/run.sh restart
trap 'bash stubs/server/run.sh stop' EXIT
mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false

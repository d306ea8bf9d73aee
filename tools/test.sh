#!/bin/bash
# Builds the app, starts the backend stand-in (stubs/server) and runs the tests under Robolectric.
set -eo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile
bash stubs/server/run.sh restart
trap 'bash stubs/server/run.sh stop' EXIT
mvn -B test "$@"

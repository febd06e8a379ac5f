#!/usr/bin/env bash
# Starts the API stand-in of stubs/api on this machine, then the app's launcher activity under
# Robolectric, which prints what its home screen shows; stops the stand-in afterwards.
set -euo pipefail
cd "$(dirname "$0")"
java stubs/api/apiserver/ApiServer.java stubs/api/data &
server=$!
trap 'kill $server' EXIT
for _ in $(seq 50); do
    if (exec 3<>/dev/tcp/127.0.0.1/18080) 2>/dev/null; then break; fi
    sleep 0.2
done
mvn -q -B -Dstyle.color=never test-compile exec:exec@start

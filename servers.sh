#!/usr/bin/env bash
# Runs a command with the servers the app talks to on this machine: the event server replacement
# (stubs/eventserver, port 8765) and the Parse server (stubs/parse, port 1337). Both stop after it.
set -u
cd "$(dirname "$0")"
node stubs/eventserver/server.js 8765 > target-eventserver.log 2>&1 &
event_server=$!
trap 'kill $event_server 2>/dev/null' EXIT
for _ in $(seq 50); do
  (exec 3<>/dev/tcp/127.0.0.1/8765) 2>/dev/null && break
  sleep 0.2
done
"$@"

#!/usr/bin/env bash
# Runs a command with the servers the app talks to on this machine: the event server replacement
# (stubs/eventserver, port 8765) and the Parse server (stubs/parse, port 1337). Both stop after it.
set -u
cd "$(dirname "$0")"
node stubs/eventserver/server.js 8765 > target-eventserver.log 2>&1 &
event_server=$!
stubs/parse/start.sh > target-parse.log 2>&1 &
parse_server=$!
trap 'kill $event_server $parse_server 2>/dev/null; wait $parse_server 2>/dev/null' EXIT
for port in 8765 1337; do
  for _ in $(seq 150); do
    (exec 3<>/dev/tcp/127.0.0.1/$port) 2>/dev/null && break
    sleep 0.2
  done
done
"$@"

#!/usr/bin/env bash
# Starts the Parse backend on this machine: PostgreSQL (Debian's, a cluster of its own in
# stubs/parse/pgdata on port 5433) and parse-server (from npm, `npm install` here) on port 1337,
# with the application id, client key and address the app's Application passes to Parse. Both
# stop when this script is stopped.
set -eu
cd "$(dirname "$0")"
pg=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -n 1)
data=$PWD/pgdata
as=()
[ "$(id -u)" = 0 ] && as=(runuser -u postgres --)
if [ ! -f "$data/PG_VERSION" ]; then
  mkdir -p "$data"
  [ "$(id -u)" = 0 ] && chown postgres "$data"
  "${as[@]}" "$pg/initdb" -D "$data" -A trust -U postgres > /dev/null
fi
"${as[@]}" "$pg/pg_ctl" -D "$data" -l "$data/server.log" -w \
  -o "-p 5433 -k $data -c listen_addresses=127.0.0.1" start > /dev/null
trap '[ -n "${server:-}" ] && kill $server 2> /dev/null; "${as[@]}" "$pg/pg_ctl" -D "$data" -m fast stop > /dev/null' EXIT
trap 'exit 0' TERM INT
node_modules/.bin/parse-server --appId fdc2016 --clientKey fdc2016-client --masterKey fdc2016-master \
  --databaseURI postgres://postgres@127.0.0.1:5433/postgres \
  --serverURL http://localhost:1337/parse --port 1337 &
server=$!
wait $server

#!/bin/sh
# Makes src/main/assets/translate.db from src/main/db/translate.sql.
cd "$(dirname "$0")/.." || exit 1
rm -f src/main/assets/translate.db
python3 -c 'import sqlite3; c = sqlite3.connect("src/main/assets/translate.db"); c.executescript(open("src/main/db/translate.sql", encoding="utf-8").read()); c.commit()'

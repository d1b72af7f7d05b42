-- Builds assets/busbell2.db: sqlite3 busbell2.db < busbell2.sql
CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE busbell (
	pk_uid INTEGER PRIMARY KEY AUTOINCREMENT,
	name TEXT,
	lat REAL,
	lon REAL,
	address TEXT,
	task_date TEXT,
	favorite TEXT,
	enabled TEXT,
	alarmdist REAL,
	playsound TEXT,
	group_id TEXT DEFAULT ''
);

CREATE TABLE busbell_group (
	pk_uid INTEGER PRIMARY KEY AUTOINCREMENT,
	name TEXT,
	sun TEXT,
	mon TEXT,
	tue TEXT,
	wed TEXT,
	thu TEXT,
	fri TEXT,
	sat TEXT,
	time_string TEXT
);

CREATE TABLE busbell_group_mapping (
	pk_uid INTEGER PRIMARY KEY AUTOINCREMENT,
	name INTEGER,
	groupname INTEGER
);

PRAGMA user_version = 1;

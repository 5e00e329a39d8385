-- Schema und Grunddaten, DatabaseHelper.onCreate führt jede Anweisung (Ende: ';' am Zeilenende) einzeln aus.
-- ArtID und die IDs der Auswahllisten sind fortlaufende Nummern dieser Liste.

-- Meldungen: der aktuelle Datensatz ist der mit msgid = Global.MsgID; msgdate 'yyyy.MM.dd HH:mm:ss'
CREATE TABLE wiffmsg (
	tabid INTEGER PRIMARY KEY AUTOINCREMENT, msgid TEXT, msgdate TEXT, art TEXT, artid TEXT, artlist TEXT, whichapp TEXT,
	lat TEXT, lon TEXT, alt TEXT, acc TEXT,
	totfund0 TEXT, mengeart TEXT, menge TEXT, artage0 TEXT, artageid0 TEXT, artgenus0 TEXT, artgenusid0 TEXT, artwhat0 TEXT, artwhatid0 TEXT, artanm0 TEXT,
	totfund1 TEXT, anzart1 TEXT, anz1 TEXT, artage1 TEXT, artageid1 TEXT, artgenus1 TEXT, artgenusid1 TEXT, artwhat1 TEXT, artwhatid1 TEXT, artanm1 TEXT,
	totfund2 TEXT, anzart2 TEXT, anz2 TEXT, artage2 TEXT, artageid2 TEXT, artgenus2 TEXT, artgenusid2 TEXT, artwhat2 TEXT, artwhatid2 TEXT, artanm2 TEXT,
	totfund3 TEXT, anzart3 TEXT, anz3 TEXT, artage3 TEXT, artageid3 TEXT, artgenus3 TEXT, artgenusid3 TEXT, artwhat3 TEXT, artwhatid3 TEXT, artanm3 TEXT,
	extragps TEXT, artanm TEXT, sendtobirdersms TEXT, sendtonaturgucker TEXT, sendtowiff TEXT,
	spezroadsure0 TEXT, spezroadhowoften0 TEXT, spezroadhownow0 TEXT, spezroadsure1 TEXT, spezroadhowoften1 TEXT, spezroadhownow1 TEXT,
	spezroadsure2 TEXT, spezroadhowoften2 TEXT, spezroadhownow2 TEXT, spezroadsure3 TEXT, spezroadhowoften3 TEXT, spezroadhownow3 TEXT,
	sendtobirdersmscheck TEXT);

-- Artliste: Gruppe 'SelfValue' = selbst definierte Einträge (ArtID 0), Roadkill-Einträge haben ArtID 0;
-- Club300Meldeliste = 1: Art der BirderSMS-Meldeliste; GruppeVienna/Europa/World = 1: Art der Regionsliste
CREATE TABLE wiffartlist (
	ArtID INTEGER, Gruppe TEXT NOT NULL, Familie TEXT, Gattung TEXT, Taxon TEXT, NameD TEXT, NameE TEXT,
	Club300Meldeliste INTEGER DEFAULT 0, SynonymD TEXT DEFAULT '',
	GruppeVienna INTEGER DEFAULT 0, GruppeEuropa INTEGER DEFAULT 0, GruppeWorld INTEGER DEFAULT 0, kuerzel TEXT DEFAULT '');

-- Auswahllisten Alter, Geschlecht, Beobachtung; Gruppe = Artgruppe, bei Totfund Artgruppe + 'Totfund'
CREATE TABLE wiffartalter (ID INTEGER, Position INTEGER, Wert TEXT, Gruppe TEXT);
CREATE TABLE wiffartgenus (ID INTEGER, Position INTEGER, Wert TEXT, Gruppe TEXT);
CREATE TABLE wiffartbeobachtung (ID INTEGER, Position INTEGER, Wert TEXT, Gruppe TEXT);

-- Straßen und Hausnummern (Gebäudebrüter)
CREATE TABLE wiffroad (RoadID INTEGER PRIMARY KEY, Strasse TEXT, Bezirk TEXT);
CREATE TABLE wiffroadnr (NrID INTEGER PRIMARY KEY, RoadID INTEGER, Nummer TEXT);

INSERT INTO wiffartlist (ArtID, Gruppe, Familie, Gattung, Taxon, NameD, NameE, Club300Meldeliste, SynonymD, GruppeVienna, GruppeEuropa, GruppeWorld) VALUES
	(1001, 'Voegel', 'Turdidae', 'Turdus', 'merula', 'Amsel', 'Common Blackbird', 0, 'Schwarzdrossel', 1, 1, 1),
	(1002, 'Voegel', 'Paridae', 'Parus', 'major', 'Kohlmeise', 'Great Tit', 0, '', 1, 1, 1),
	(1003, 'Voegel', 'Paridae', 'Cyanistes', 'caeruleus', 'Blaumeise', 'Eurasian Blue Tit', 0, '', 1, 1, 1),
	(1004, 'Voegel', 'Accipitridae', 'Milvus', 'milvus', 'Rotmilan', 'Red Kite', 0, 'Gabelweihe', 1, 1, 1),
	(1005, 'Voegel', 'Accipitridae', 'Haliaeetus', 'albicilla', 'Seeadler', 'White-tailed Eagle', 1, '', 1, 1, 1),
	(1006, 'Voegel', 'Upupidae', 'Upupa', 'epops', 'Wiedehopf', 'Eurasian Hoopoe', 1, '', 1, 1, 1),
	(1007, 'Voegel', 'Ciconiidae', 'Ciconia', 'nigra', 'Schwarzstorch', 'Black Stork', 1, '', 1, 1, 1),
	(1008, 'Voegel', 'Falconidae', 'Falco', 'cherrug', 'Sakerfalke', 'Saker Falcon', 1, 'Würgfalke', 1, 1, 1),
	(1009, 'Voegel', 'Spheniscidae', 'Aptenodytes', 'forsteri', 'Kaiserpinguin', 'Emperor Penguin', 0, '', 0, 0, 1),
	(2001, 'Saeuger', 'Sciuridae', 'Sciurus', 'vulgaris', 'Eichhörnchen', 'Red Squirrel', 0, '', 1, 1, 1),
	(2002, 'Saeuger', 'Leporidae', 'Lepus', 'europaeus', 'Feldhase', 'European Hare', 0, '', 1, 1, 1),
	(2003, 'Saeuger', 'Canidae', 'Vulpes', 'vulpes', 'Rotfuchs', 'Red Fox', 0, 'Fuchs', 1, 1, 1),
	(2004, 'Saeuger', 'Sciuridae', 'Spermophilus', 'citellus', 'Ziesel', 'European Ground Squirrel', 0, '', 1, 1, 1),
	(3001, 'Amphibien', 'Bufonidae', 'Bufo', 'bufo', 'Erdkröte', 'Common Toad', 0, '', 1, 1, 1),
	(3002, 'Amphibien', 'Bufonidae', 'Bufotes', 'viridis', 'Wechselkröte', 'European Green Toad', 0, '', 1, 1, 1),
	(3003, 'Amphibien', 'Ranidae', 'Rana', 'dalmatina', 'Springfrosch', 'Agile Frog', 0, '', 1, 1, 1),
	(3004, 'Amphibien', 'Salamandridae', 'Salamandra', 'atra', 'Alpensalamander', 'Alpine Salamander', 0, '', 0, 1, 1),
	(4001, 'Libellen', 'Aeshnidae', 'Aeshna', 'cyanea', 'Blaugrüne Mosaikjungfer', 'Southern Hawker', 0, '', 1, 1, 1),
	(4002, 'Libellen', 'Aeshnidae', 'Anax', 'imperator', 'Große Königslibelle', 'Emperor Dragonfly', 0, '', 1, 1, 1),
	(4003, 'Libellen', 'Calopterygidae', 'Calopteryx', 'splendens', 'Gebänderte Prachtlibelle', 'Banded Demoiselle', 0, '', 1, 1, 1),
	(5001, 'Kaefer', 'Lucanidae', 'Lucanus', 'cervus', 'Hirschkäfer', 'Stag Beetle', 0, '', 1, 1, 1),
	(5002, 'Kaefer', 'Coccinellidae', 'Coccinella', 'septempunctata', 'Siebenpunkt-Marienkäfer', 'Seven-spot Ladybird', 0, '', 1, 1, 1),
	(5003, 'Kaefer', 'Cerambycidae', 'Rosalia', 'alpina', 'Alpenbock', 'Rosalia Longicorn', 0, '', 0, 1, 1),
	(6001, 'Moose', 'Bryaceae', 'Bryum', 'argenteum', 'Silber-Birnmoos', 'Silver Moss', 0, 'Silbermoos', 1, 1, 1),
	(6002, 'Moose', 'Polytrichaceae', 'Polytrichum', 'commune', 'Goldenes Frauenhaarmoos', 'Common Haircap', 0, '', 1, 1, 1),
	(7001, 'Pflanzen', 'Amaryllidaceae', 'Galanthus', 'nivalis', 'Schneeglöckchen', 'Snowdrop', 0, '', 1, 1, 1),
	(7002, 'Pflanzen', 'Ranunculaceae', 'Pulsatilla', 'vulgaris', 'Gewöhnliche Küchenschelle', 'Pasqueflower', 0, '', 1, 1, 1),
	(7003, 'Pflanzen', 'Asteraceae', 'Matricaria', 'chamomilla', 'Echte Kamille', 'Chamomile', 0, '', 1, 1, 1),
	(8001, 'Pilze', 'Amanitaceae', 'Amanita', 'muscaria', 'Fliegenpilz', 'Fly Agaric', 0, '', 1, 1, 1),
	(8002, 'Pilze', 'Boletaceae', 'Boletus', 'edulis', 'Steinpilz', 'Penny Bun', 0, 'Herrenpilz', 1, 1, 1),
	(8003, 'Pilze', 'Agaricaceae', 'Coprinus', 'comatus', 'Schopftintling', 'Shaggy Ink Cap', 0, '', 1, 1, 1),
	(9001, 'Schmetterlinge', 'Papilionidae', 'Papilio', 'machaon', 'Schwalbenschwanz', 'Swallowtail', 0, '', 1, 1, 1),
	(9002, 'Schmetterlinge', 'Nymphalidae', 'Aglais', 'io', 'Tagpfauenauge', 'Peacock', 0, '', 1, 1, 1),
	(9003, 'Schmetterlinge', 'Saturniidae', 'Saturnia', 'pyri', 'Wiener Nachtpfauenauge', 'Giant Peacock Moth', 0, '', 1, 1, 1),
	(10001, 'InsektenSonstige', 'Mantidae', 'Mantis', 'religiosa', 'Gottesanbeterin', 'Praying Mantis', 0, '', 1, 1, 1),
	(10002, 'InsektenSonstige', 'Vespidae', 'Vespa', 'crabro', 'Hornisse', 'European Hornet', 0, '', 1, 1, 1),
	(10003, 'InsektenSonstige', 'Tettigoniidae', 'Tettigonia', 'viridissima', 'Grünes Heupferd', 'Great Green Bush-cricket', 0, '', 1, 1, 1),
	(11001, 'TiereSonstige', 'Helicidae', 'Helix', 'pomatia', 'Weinbergschnecke', 'Roman Snail', 0, '', 1, 1, 1),
	(11002, 'TiereSonstige', 'Araneidae', 'Argiope', 'bruennichi', 'Wespenspinne', 'Wasp Spider', 0, '', 1, 1, 1),
	(11003, 'TiereSonstige', 'Emydidae', 'Emys', 'orbicularis', 'Europäische Sumpfschildkröte', 'European Pond Turtle', 0, '', 1, 1, 1),
	(12001, 'Gebaeude', 'Apodidae', 'Apus', 'apus', 'Mauersegler', 'Common Swift', 0, '', 0, 0, 0),
	(12002, 'Gebaeude', 'Falconidae', 'Falco', 'tinnunculus', 'Turmfalke', 'Common Kestrel', 0, '', 0, 0, 0),
	(12003, 'Gebaeude', 'Corvidae', 'Coloeus', 'monedula', 'Dohle', 'Western Jackdaw', 0, '', 0, 0, 0),
	(12004, 'Gebaeude', 'Hirundinidae', 'Delichon', 'urbicum', 'Mehlschwalbe', 'Common House Martin', 0, '', 0, 0, 0),
	(12005, 'Gebaeude', 'Hirundinidae', 'Hirundo', 'rustica', 'Rauchschwalbe', 'Barn Swallow', 0, '', 0, 0, 0),
	(12006, 'Gebaeude', NULL, NULL, NULL, 'Fledermaus (unbestimmt)', 'Bat (unidentified)', 0, '', 0, 0, 0),
	(0, 'Roadkill', 'Erinaceidae', 'Erinaceus', 'roumanicus', 'Igel', 'Hedgehog', 0, '', 0, 0, 0),
	(0, 'Roadkill', 'Leporidae', 'Lepus', 'europaeus', 'Feldhase', 'European Hare', 0, '', 0, 0, 0),
	(0, 'Roadkill', 'Cervidae', 'Capreolus', 'capreolus', 'Reh', 'Roe Deer', 0, '', 0, 0, 0),
	(0, 'Roadkill', 'Mustelidae', 'Martes', 'foina', 'Steinmarder', 'Beech Marten', 0, '', 0, 0, 0),
	(0, 'Roadkill', 'Bufonidae', 'Bufo', 'bufo', 'Erdkröte', 'Common Toad', 0, '', 0, 0, 0);

INSERT INTO wiffartalter (ID, Position, Wert, Gruppe) VALUES
	(1, 1, 'adult', 'Voegel'), (2, 2, 'vorjährig', 'Voegel'), (3, 3, 'diesjährig', 'Voegel'), (4, 4, 'Nestling', 'Voegel'),
	(5, 1, 'adult', 'Saeuger'), (6, 2, 'subadult', 'Saeuger'), (7, 3, 'Jungtier', 'Saeuger'),
	(8, 1, 'adult', 'Amphibien'), (9, 2, 'subadult', 'Amphibien'), (10, 3, 'Larve', 'Amphibien'), (11, 4, 'Laich', 'Amphibien'),
	(12, 1, 'Imago', 'Libellen'), (13, 2, 'Larve', 'Libellen'), (14, 3, 'Exuvie', 'Libellen');

INSERT INTO wiffartgenus (ID, Position, Wert, Gruppe) VALUES
	(1, 1, 'Männchen', 'Voegel'), (2, 2, 'Weibchen', 'Voegel'), (3, 3, 'unbestimmt', 'Voegel'),
	(4, 1, 'Männchen', 'Saeuger'), (5, 2, 'Weibchen', 'Saeuger'), (6, 3, 'unbestimmt', 'Saeuger'),
	(7, 1, 'Männchen', 'Amphibien'), (8, 2, 'Weibchen', 'Amphibien'), (9, 3, 'unbestimmt', 'Amphibien'),
	(10, 1, 'Männchen', 'Libellen'), (11, 2, 'Weibchen', 'Libellen');

INSERT INTO wiffartbeobachtung (ID, Position, Wert, Gruppe) VALUES
	(1, 1, 'rastend', 'Voegel'), (2, 2, 'überfliegend', 'Voegel'), (3, 3, 'singend/balzend', 'Voegel'), (4, 4, 'Nestbau', 'Voegel'), (5, 5, 'fütternd', 'Voegel'),
	(6, 1, 'Verkehrsopfer', 'VoegelTotfund'), (7, 2, 'Anflug an Glas', 'VoegelTotfund'), (8, 3, 'Stromleitung', 'VoegelTotfund'), (9, 4, 'Ursache unbekannt', 'VoegelTotfund'),
	(10, 1, 'beobachtet', 'Saeuger'), (11, 2, 'Spuren/Fährte', 'Saeuger'), (12, 3, 'Bau', 'Saeuger'),
	(13, 1, 'Verkehrsopfer', 'SaeugerTotfund'), (14, 2, 'Beute eines Beutegreifers', 'SaeugerTotfund'), (15, 3, 'Ursache unbekannt', 'SaeugerTotfund'),
	(16, 1, 'wandernd', 'Amphibien'), (17, 2, 'rufend', 'Amphibien'), (18, 3, 'am Laichplatz', 'Amphibien'),
	(19, 1, 'Verkehrsopfer', 'AmphibienTotfund'), (20, 2, 'vertrocknet', 'AmphibienTotfund'), (21, 3, 'Ursache unbekannt', 'AmphibienTotfund'),
	(22, 1, 'fliegend', 'Libellen'), (23, 2, 'Paarungsrad', 'Libellen'), (24, 3, 'Eiablage', 'Libellen');

INSERT INTO wiffroad (RoadID, Strasse, Bezirk) VALUES
	(1, 'Favoritenstraße', '1100 Wien'), (2, 'Mariahilfer Straße', '1060 Wien'), (3, 'Währinger Straße', '1090 Wien'),
	(4, 'Praterstraße', '1020 Wien'), (5, 'Simmeringer Hauptstraße', '1110 Wien');

INSERT INTO wiffroadnr (NrID, RoadID, Nummer) VALUES
	(1, 1, '1'), (2, 1, '3'), (3, 1, '12'), (4, 1, '15a'), (5, 1, '120'),
	(6, 2, '2'), (7, 2, '10'), (8, 2, '24'), (9, 2, '101'),
	(10, 3, '5'), (11, 3, '17'), (12, 3, '38'),
	(13, 4, '1'), (14, 4, '9'), (15, 4, '44'),
	(16, 5, '7'), (17, 5, '100'), (18, 5, '152');

-- PelvaTro.db as DataBaseHelper creates it on the first start. Column names are spelled as the
-- code reads them with getColumnIndex (case-sensitive); statements are separated by semicolons.
CREATE TABLE Update_Control (_id INTEGER PRIMARY KEY AUTOINCREMENT, module TEXT, Last_Update TEXT);
INSERT INTO Update_Control (module, Last_Update) VALUES ('exhibitors', '');
INSERT INTO Update_Control (module, Last_Update) VALUES ('sponsorScreen', '');
INSERT INTO Update_Control (module, Last_Update) VALUES ('globalUpdate', '');

CREATE TABLE Sessions (_id INTEGER PRIMARY KEY AUTOINCREMENT, Session_ID TEXT, Title TEXT, Track TEXT,
  Room TEXT, Start_Date TEXT, Start_Time TEXT, startTimeUni TEXT, End_Time TEXT, start_date_format TEXT,
  Description TEXT, Topic TEXT, Sponsor TEXT, venueLink TEXT, session_type TEXT, Session_Code TEXT,
  SessionDetail TEXT, hasBriefcase TEXT, hasRating TEXT, CMELink TEXT, surveylink TEXT, Rating TEXT);
CREATE TABLE Speakers (_id INTEGER PRIMARY KEY AUTOINCREMENT, Speaker_ID TEXT, Salutation TEXT,
  Last_Name TEXT, First_Name TEXT, Suffix TEXT, Degrees TEXT, Title TEXT, Company TEXT, City TEXT,
  State TEXT, Country TEXT, Bio TEXT, Photo TEXT);
CREATE TABLE XR_Speakers (Speaker_ID TEXT, Session_ID TEXT, XR_ID TEXT, Event_ID TEXT, Speaker_Type TEXT,
  Sort_Order TEXT);
CREATE TABLE Session_Paperwork (_id TEXT, Session_ID TEXT, type TEXT, url TEXT, speakerid TEXT);
CREATE TABLE SessionTracks (TRACK TEXT, TRACK_ID TEXT);
-- The co-sponsors are those that the downloaded sessions name.
CREATE VIEW Sponsors AS SELECT min(_id) AS _id, Sponsor, Sponsor AS Sponsor_ID FROM Sessions
  WHERE Sponsor <> '' GROUP BY Sponsor;

CREATE TABLE Exhibitors (Exhib_ID TEXT, Exhibitor TEXT, Address TEXT, City TEXT, State TEXT, Zip TEXT,
  Country TEXT, Phone TEXT, Fax TEXT, Web_Email TEXT, Web_Url TEXT, Description TEXT, Booth_Num TEXT,
  SortBy TEXT, Image TEXT, exhibitorDetail TEXT, Sponsor_Type TEXT);
CREATE TABLE Super_Cats (Super_Cats_ID TEXT, Cat_Name TEXT, Cat_Group TEXT);
CREATE TABLE Sub_Cats (Cat_ID TEXT, Cat_Name TEXT, Cat_Group TEXT);
CREATE TABLE XR_Exhib_Cats (XR_Exhib_Cat_ID TEXT, Exhib_ID TEXT, Cat_ID TEXT);
CREATE TABLE ExhibitorCategories (Cat_ID TEXT, Cat_Name TEXT, Cat_Group TEXT, lastUpdated TEXT, isDeleted TEXT);
CREATE TABLE ExhibitorXRCategories (Exhib_ID TEXT, Cat_ID TEXT, lastUpdated TEXT, isDeleted TEXT,
  exhibitorDetail TEXT);
CREATE TABLE Contacts (Contact_ID TEXT, Contact_Type TEXT, Exhib_ID TEXT, First_Name TEXT, Last_Name TEXT,
  Title TEXT, Phone TEXT, Fax TEXT, Email TEXT);
CREATE TABLE Exhib_Booths (_id INTEGER PRIMARY KEY AUTOINCREMENT, Booth_ID INTEGER, Booth_Num TEXT,
  Exhib_ID TEXT, Top_X REAL, Top_Y REAL, Calc_W REAL, Calc_H REAL, Bottom_X REAL, Bottom_Y REAL,
  Pdf_X REAL, Pdf_Y REAL, Plan_ID INTEGER, Hall_ID INTEGER);

CREATE TABLE NotificationTracker (_id INTEGER PRIMARY KEY AUTOINCREMENT, pk TEXT, Title TEXT, Body TEXT,
  NotifRead TEXT, NotifFull TEXT, DateRecieved TEXT);
CREATE TABLE sponsorScreen (_id TEXT PRIMARY KEY, imageUrl TEXT, lastUpdated TEXT, sponsorLoc TEXT,
  active TEXT, screenHeight TEXT, screenWidth TEXT);

CREATE TABLE Attendee (E_Mail TEXT, Password TEXT);
CREATE TABLE XR_Briefcase (_id INTEGER PRIMARY KEY AUTOINCREMENT, Session_ID TEXT, Exhib_ID TEXT,
  Booth_Num TEXT, isDeleted TEXT DEFAULT 'No', note TEXT);
CREATE TABLE Special_Events (SP_ID TEXT, Title TEXT, Description TEXT, Start_Date TEXT, Start_Time TEXT,
  End_Time TEXT, isDeleted TEXT)

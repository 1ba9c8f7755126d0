// Event server replacement for the app's phoneData/*.cfc calls, written from the app's readers.
// It answers from the JSON files of its data folder and keeps what attendees sync in memory.
// Usage: node stubs/eventserver/server.js [port] (default 8765; data folder: ./data beside it).
'use strict';
const http = require('http');
const fs = require('fs');
const path = require('path');

const port = Number(process.argv[2] || process.env.EVENT_SERVER_PORT || 8765);
const dataDir = process.env.EVENT_SERVER_DATA || path.join(__dirname, 'data');
const read = (name) => JSON.parse(fs.readFileSync(path.join(dataDir, name), 'utf8'));

// What attendees sync lives here, seeded from attendees.json; ratings too.
const attendees = {};
for (const a of read('attendees.json')) {
  attendees[a.email.toLowerCase()] = { password: a.password, sessions: new Set(a.sessions.map(String)),
    exhibitors: new Set(a.exhibitors.map(String)), events: new Map(a.events.map((e) => [String(e.sp_id), e])),
    answers: a.answers || {} };
}
const ratings = [];

// "MM/dd/yyyy HH:mm:ss", the format the app stamps its own module dates with.
function stamp(date) {
  const p = (n) => String(n).padStart(2, '0');
  return `${p(date.getMonth() + 1)}/${p(date.getDate())}/${date.getFullYear()} ${p(date.getHours())}:${p(date.getMinutes())}:${p(date.getSeconds())}`;
}
function parseStamp(text) {
  const m = /^(\d\d)\/(\d\d)\/(\d{4}) (\d\d):(\d\d):(\d\d)$/.exec(text || '');
  return m ? new Date(m[3], m[1] - 1, m[2], m[4], m[5], m[6]) : null;
}
// A module's time is that of its newest data file, so it changes when its data changes.
const modules = { exhibitors: ['sessions.json', 'speakers.json', 'exhibitors.json', 'categories.json'] };
function moduleTime(files) {
  return new Date(Math.max(...files.map((f) => fs.statSync(path.join(dataDir, f)).mtimeMs)));
}

function table(columns, rows) {
  return { COLUMNS: columns, DATA: rows };
}
// Image and page addresses in the data start with {server}: the address this request came to.
function withServer(value, req) {
  return JSON.parse(JSON.stringify(value).split('{server}').join(`http://${req.headers.host}`));
}
function account(params) {
  const a = attendees[String(params.attendee_id || params.username || '').toLowerCase()];
  return a && a.password === params.password ? a : null;
}

const methods = {
  getControl: () => table(['MODULE', 'LASTUPDATE'],
    Object.entries(modules).map(([name, files]) => [name, stamp(moduleTime(files))])),
  getSessions: () => table(['SESSION_ID', 'TITLE', 'TRACK', 'ROOM', 'START_DATE', 'END_DATE', 'START_TIME',
    'STARTTIMEUNI', 'END_TIME', 'DESCRIPTION', 'TOPIC', 'IS_CLOSED', 'IS_TICKETED', 'SPONSOR', 'VENUELINK',
    'SESSION_TYPE', 'SESSION_CODE', 'SESSIONDETAIL', 'HASBRIEFCASE', 'HASRATING', 'CMELINK', 'SURVEYLINK'],
    read('sessions.json').map((s) => [s.id, s.title, s.track, s.room, s.date, s.date, s.start, s.startUni, s.end,
      s.description, s.topic, 0, 0, s.sponsor, s.venueLink, s.type, s.code, s.detail, 1, s.hasRating,
      s.cmeLink, s.surveyLink])),
  getSessionPaperwork: () => table(['ID', 'SESSION_ID', 'TYPE', 'URL', 'SPEAKERID'],
    read('sessions.json').flatMap((s) => (s.paperwork || []).map((p) => [p.id, s.id, p.type, p.url, p.speaker]))),
  getXRSpeakers: () => table(['SPEAKER_ID', 'SESSION_ID', 'XR_ID', 'EVENT_ID', 'SPEAKER_TYPE', 'SORT_ORDER'],
    read('sessions.json').flatMap((s) => (s.speakers || []).map((sp, i) =>
      [sp.id, s.id, s.id * 100 + i, sp.event, sp.type, i + 1]))),
  getSpeakers: () => table(['SPEAKER_ID', 'SALUTATION', 'LAST_NAME', 'FIRST_NAME', 'SUFFIX', 'DEGREES', 'TITLE',
    'COMPANY', 'CITY', 'STATE', 'COUNTRY', 'BIO', 'PHOTO'],
    read('speakers.json').map((s) => [s.id, s.salutation, s.last, s.first, s.suffix, s.degrees, s.title, s.company,
      s.city, s.state, s.country, s.bio, s.photo])),
  getExhibitors: () => table(['EXHIB_ID', 'EXHIBITOR', 'ADDRESS', 'CITY', 'STATE', 'ZIP', 'COUNTRY', 'PHONE', 'FAX',
    'WEB_EMAIL', 'WEB_URL', 'DESCRIPTION', 'BOOTH_NUM', 'SORTBY', 'IMAGE', 'EXHIBITORDETAIL'],
    read('exhibitors.json').map((e) => [e.id, e.name, e.address, e.city, e.state, e.zip, e.country, e.phone, e.fax,
      e.email, e.url, e.description, e.booth.number, e.name.toUpperCase(), e.image, e.detail])),
  getSuperCategories: () => table(['CAT_NAME', 'SUPER_CATS_ID', 'CAT_GROUP'],
    read('categories.json').filter((c) => !c.parent).map((c) => [c.name, c.id, c.group])),
  getSubCategories: () => table(['CAT_NAME', 'CAT_ID', 'CAT_GROUP'],
    read('categories.json').filter((c) => c.parent).map((c) => [c.name, c.id, c.group])),
  getXRCats: () => table(['CAT_ID', 'EXHIB_ID', 'XR_EXHIB_CAT_ID'],
    read('exhibitors.json').flatMap((e) => e.categories.map((c) => [c, e.id, e.id * 100 + c]))),
  getContacts: () => table(['CONTACT_ID', 'EXHIB_ID', 'CONTACT_TYPE', 'FIRST_NAME', 'LAST_NAME', 'TITLE', 'PHONE',
    'FAX', 'EMAIL'],
    read('exhibitors.json').flatMap((e) => e.contacts.map((c) => [c.id, e.id, c.type, c.first, c.last, c.title,
      c.phone, c.fax, c.email]))),
  getFullMapAndroid: () => table(['EXHIB_ID', 'BOOTH_ID', 'BOOTH_NUM', 'TOP_X', 'TOP_Y', 'BOTTOM_X', 'BOTTOM_Y',
    'CALC_W', 'CALC_H', 'PLAN_ID'],
    read('exhibitors.json').map((e) => { const b = e.booth;
      return [e.id, b.id, b.number, b.x, b.y, b.x + b.w, b.y + b.h, b.w, b.h, b.plan]; })),
  // Only screens changed after lastDT; an empty or unreadable lastDT asks for all of them.
  getSponsorAndroidImages: (p) => {
    const since = parseStamp(p.lastDT);
    return table(['ID', 'IMAGEURL', 'SPONSORLOC', 'LASTUPDATED', 'ACTIVE', 'SCREENWIDTH', 'SCREENHEIGHT'],
      read('sponsorscreens.json').filter((s) => s.event === p.event_id && (!since || parseStamp(s.updated) > since))
        .map((s) => [s.id, s.image, s.location, s.updated, s.active, p.screenWidth, p.screenHeight]));
  },
  getNotifications: (p) => table(['PK', 'TITLE', 'BODY', 'FULLBODY', 'SENDDATE'],
    read('notifications.json').filter((n) => n.event === p.event_id).map((n) => [n.pk, n.title, n.body, n.full, n.date])),
  updateRating: (p) => {
    ratings.push({ session: p.session_id, rating: Number(p.rate_given), device: p.user_device });
    return table(['SESSION_ID', 'RATINGS'], [[p.session_id, ratings.filter((r) => r.session === p.session_id).length]]);
  },
  syncSessions: (p) => {
    const a = account(p);
    if (!a) return null;
    if (p.isDeleted === '1') a.sessions.delete(p.session_id); else a.sessions.add(p.session_id);
    return table(['SESSION_ID'], [...a.sessions].map((s) => [s]));
  },
  syncExhibitors: (p) => {
    const a = account(p);
    if (!a) return null;
    if (p.isDeleted === '1') a.exhibitors.delete(p.exhib_id); else a.exhibitors.add(p.exhib_id);
    return table(['EXHIB_ID'], [...a.exhibitors].map((e) => [e]));
  },
  // The app sends no password with its events.
  syncEvents: (p) => {
    const a = attendees[String(p.attendee_id).toLowerCase()];
    if (!a) return null;
    if (p.isDeleted === 'Yes' || p.isDeleted === '1') a.events.delete(p.sp_id);
    else a.events.set(p.sp_id, { sp_id: p.sp_id, title: p.title, description: p.description,
      startdate: p.startdate, starttime: p.starttime, endtime: p.endtime });
    return table(['SP_ID'], [...a.events.keys()].map((k) => [k]));
  },
  DownloadBriefcase: (p) => {
    const a = account(p);
    if (!a) return null;
    const booths = new Map(read('exhibitors.json').map((e) => [String(e.id), e.booth.number]));
    return table(['EXHIB_ID', 'SESSION_ID', 'BOOTH_NUM'], [...[...a.sessions].map((s) => ['0', s, '0']),
      ...[...a.exhibitors].map((e) => [e, '0', booths.get(e) || '0'])]);
  },
  downloadEvents: (p) => {
    const a = account(p);
    if (!a) return null;
    return table(['SP_ID', 'STARTDATE', 'STARTTIME', 'ENDTIME', 'TITLE', 'DESCRIPTION'],
      [...a.events.values()].map((e) => [e.sp_id, e.startdate, e.starttime, e.endtime, e.title, e.description]));
  },
  getGallery: () => {
    const game = read('game.json');
    const byId = new Map(game.questions.map((q) => [q.id, q]));
    return table(['QUEST_ANSER_ID', 'IMAGELOCATION', 'QUESTION_TITLE', 'QUESTION_VALUE', 'CAPTION'],
      game.answers.map((ans) => [ans.id, ans.image, byId.get(ans.question).title, byId.get(ans.question).points, ans.caption]));
  },
  getGameQuestions: (p) => {
    const a = account(p);
    if (!a) return null;
    const game = read('game.json');
    const answers = new Map(game.answers.filter((ans) => ans.attendee === p.username.toLowerCase())
      .map((ans) => [ans.question, ans]));
    return table(['QUESTION_ID', 'QUESTION_TITLE', 'QUESTION_TEXT', 'QUESTION_VALUE', 'EVENT_ID', 'QUEST_ANSER_ID',
      'IMAGELOCATION', 'CAPTION'],
      game.questions.map((q) => { const ans = answers.get(q.id);
        return [q.id, q.title, q.text, q.points, q.event, ans ? String(ans.id) : '0', ans ? ans.image : q.image,
          ans ? ans.caption : q.text]; }));
  },
};

const types = { '.png': 'image/png', '.jpg': 'image/jpeg', '.cfm': 'text/html', '.html': 'text/html' };

function send(res, status, body, type) {
  res.writeHead(status, { 'Content-Type': type || 'application/json' });
  res.end(body);
}

http.createServer((req, res) => {
  let body = '';
  req.on('data', (chunk) => { body += chunk; });
  req.on('end', () => {
    const url = new URL(req.url.replace(/\/{2,}/g, '/'), 'http://localhost');
    const params = Object.fromEntries(url.searchParams);
    Object.assign(params, Object.fromEntries(new URLSearchParams(body)));
    if (/^\/phoneData\/(data|newTransfer)\.cfc$/.test(url.pathname)) {
      const method = methods[params.method];
      if (!method) return send(res, 400, JSON.stringify({ ERROR: `unknown method ${params.method}` }));
      let result;
      try {
        result = method(params);
      } catch (e) {
        console.error(e);
        return send(res, 500, JSON.stringify({ ERROR: String(e) }));
      }
      console.log(`${params.method} ${result ? result.DATA.length + ' rows' : 'refused'}`);
      if (!result) return send(res, 403, JSON.stringify({ ERROR: 'wrong e-mail or password' }));
      return send(res, 200, JSON.stringify(withServer(result, req)));
    }
    // Any other path is a file of the data folder: the native pages and the images.
    const file = path.normalize(path.join(dataDir, decodeURIComponent(url.pathname)));
    if (!file.startsWith(dataDir + path.sep) || !fs.existsSync(file) || !fs.statSync(file).isFile()) {
      return send(res, 404, 'Not Found', 'text/plain');
    }
    let content = fs.readFileSync(file);
    if (types[path.extname(file)] === 'text/html') content = withServer(content.toString(), req);
    send(res, 200, content, types[path.extname(file)] || 'application/octet-stream');
  });
}).listen(port, () => console.log(`event server on http://localhost:${port}/ with ${dataDir}`));

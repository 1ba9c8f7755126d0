<html><body><h1>Handouts</h1><p>Session handouts.</p></body></html>

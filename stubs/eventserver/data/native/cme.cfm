<html><body><h1>FDC 2016: cme</h1><p>This page of the event site is served by the event server replacement.</p></body></html>

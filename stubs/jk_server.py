#!/usr/bin/env python3
"""Stand-in for the question service on localhost:8765: /jk?page=P&ls=L&su=S gives page P (from 1, two a page)
of bank.json's questions with that ls and su; other paths give this folder's files. Prints "ready" when up."""
import functools, json, os
from http.server import HTTPServer, SimpleHTTPRequestHandler
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))


class Handler(SimpleHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        if url.path != '/jk':
            return super().do_GET()
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        page = int(query['page'])
        bank = [q for q in json.load(open(HERE + '/bank.json')) if q['ls'] == query['ls'] and q['su'] == query['su']]
        self.send_response(200)
        self.end_headers()
        self.wfile.write(json.dumps(bank[page * 2 - 2:page * 2]).encode())


server = HTTPServer(('localhost', 8765), functools.partial(Handler, directory=HERE))
print('ready', flush=True)
server.serve_forever()

#!/usr/bin/env python3
"""Stand-in for the zalretec site (www.zalretec-site.example), which cannot be had here.

Listens on 127.0.0.1 port 80; stubs/hosts maps the site's name to 127.0.0.1.
/fengshui/more.php?id=N (or class_name=N): type=1 answers the items of class N from
data/N.json, type=0 its class_name and jieshao; a class with no data file answers 404.
/fengshui/pics/NAME answers the picture pics/NAME, or 404 when there is none.
"""
import json
import os
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))


class Site(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        if url.path == '/fengshui/more.php':
            query = parse_qs(url.query)
            cls = (query.get('id') or query.get('class_name') or [''])[0]
            path = os.path.join(HERE, 'data', cls + '.json')
            if not cls.isdigit() or not os.path.isfile(path):
                return self.send_error(404)
            with open(path, encoding='utf-8') as f:
                data = json.load(f)
            if query.get('type') == ['1']:
                answer = data['items']
            else:
                answer = {'class_name': data['class_name'], 'jieshao': data['jieshao']}
            return self.answer(json.dumps(answer, ensure_ascii=False).encode('utf-8'),
                               'application/json; charset=utf-8')
        name = url.path[len('/fengshui/pics/'):]
        path = os.path.join(HERE, 'pics', name)
        if not url.path.startswith('/fengshui/pics/') or '/' in name or not os.path.isfile(path):
            return self.send_error(404)
        with open(path, 'rb') as f:
            self.answer(f.read(), 'image/png')

    def answer(self, body, content_type):
        self.send_response(200)
        self.send_header('Content-Type', content_type)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == '__main__':
    ThreadingHTTPServer(('127.0.0.1', 80), Site).serve_forever()

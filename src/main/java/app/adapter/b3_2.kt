package app.adapter

interface b3_2 : streams.ValueCollector

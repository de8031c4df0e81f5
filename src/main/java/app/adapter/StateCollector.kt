package app.adapter

interface StateCollector : streams.ValueCollector

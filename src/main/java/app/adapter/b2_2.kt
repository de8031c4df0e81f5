package app.adapter

class b2_2

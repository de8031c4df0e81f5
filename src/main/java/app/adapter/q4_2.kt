package app.adapter

class q4_2(@JvmField val W: x0.e_2)

package app.adapter

class t4_2(@JvmField val i: j7.f0_2)

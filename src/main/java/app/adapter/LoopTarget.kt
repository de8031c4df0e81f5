package app.adapter

class LoopTarget(@JvmField val i: j7.f0_2)

package app.adapter

class DualNodeHolder(@JvmField val W: x0.e_2)

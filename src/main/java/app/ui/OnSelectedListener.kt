package app.ui

interface OnSelectedListener

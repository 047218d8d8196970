package com.evrelix.volumepanem.app;

import l.i.e.b;

public final class MyFileProvider extends b {
}

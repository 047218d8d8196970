package com.topjohnwu.superuser;

import java.io.InputStream;

public final class Shell {
    private Shell() {
    }

    public static boolean rootAccess() {
        return su("id").exec().getCode() == 0;
    }

    public static Job su(String... commands) {
        return new Job(String.join("\n", commands));
    }

    public static final class Job {
        private final String script;

        Job(String script) {
            this.script = script;
        }

        public Result exec() {
            try {
                Process process = Runtime.getRuntime().exec(new String[]{"su", "-c", script});
                process.getOutputStream().close();
                try (InputStream out = process.getInputStream(); InputStream err = process.getErrorStream()) {
                    while (out.read() != -1) ;
                    while (err.read() != -1) ;
                }
                return new Result(process.waitFor());
            } catch (Exception e) {
                return new Result(-1);
            }
        }
    }

    public static final class Result {
        private final int code;

        Result(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}

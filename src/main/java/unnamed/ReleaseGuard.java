/*
 * A one-way guard: once marked released, every assertNotReleased call throws
 * IllegalStateException. Setting the flag back to false makes the checks pass again.
 */
package unnamed;

public abstract class ReleaseGuard {
    /**
     * The private constructor means only nested classes can extend this class, so create always
     * returns ReleaseGuardImpl.
     */
    private ReleaseGuard() {
    }

    public static ReleaseGuard create() {
        return new ReleaseGuard.ReleaseGuardImpl();
    }

    /**
     * Package-private, so only code in this package can change the flag.
     */
    abstract void setReleased(boolean released);

    public abstract void assertNotReleased();

    static class ReleaseGuardImpl extends ReleaseGuard {
        /**
         * Volatile, so a release on one thread is seen by checks on other threads without extra
         * locking.
         */
        private volatile boolean released;

        ReleaseGuardImpl() {
        }

        @Override
        public void assertNotReleased() {
            if(this.released) {
                throw new IllegalStateException("Already released");
            }
        }

        @Override
        public void setReleased(boolean released) {
            this.released = released;
        }
    }
}

// Stand-in for Mojang DataFixerUpper: a type applied to a type constructor F.
package com.mojang.datafixers.kinds;

public interface App<F, A> {}

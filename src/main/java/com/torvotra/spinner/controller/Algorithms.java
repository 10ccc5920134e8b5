package com.torvotra.spinner.controller;

import com.torvotra.spinner.model.TriangleContainer;
import com.torvotra.spinner.utils.Interval;
import com.torvotra.spinner.utils.K;

public class Algorithms {

    enum List {
        PATRON1, PATRON2, PATRON3_1, SLIDEABLE
    }

    /**
     * Devuelve el tramo del intervalo que va desde la posicion del spin en su sentido de giro,
     * o null si el intervalo mide 6 o menos o no contiene la posicion del spin
     */
    public static Interval spinInside( Interval in, int numSlices, int spinRegion, int spinDirection){

        Interval res = null;

        if(!(in.dist() <= 6)) {

            int auxSpinRegion = spinRegion;
            // An interval that wraps past the end of the ring holds positions above numSlices.
            // When that copy of the spin region lies inside it, the region is shifted up. For
            // example, with 40 slices, spin 2 and interval 35..45, the value tested is 42.
            if (in.contains(spinRegion + numSlices))
            {
                auxSpinRegion += numSlices;
            }

            if (in.contains(auxSpinRegion))
            {
                if (spinDirection == 1) {
                    res = new Interval(auxSpinRegion, in.sup);
                } else {
                    res = new Interval(in.inf, auxSpinRegion);
                }
            }
        }

        return res;
    }

    /**
     * En el caso de que los triangulos en un free tengan variaciones en su tamaño, el tiempo tarda en reducirse
     * progresivamente debido a que es una espiral, esta funcion calcula de algún modo impreciso la duración real
     * que tendrá un free en el caso de circular (que es como en realidad funcionará a pesar de tener diferentes tamaños)
     */
    public static float Interval2Time (Interval in, float spinSpeed, float levelSpeed, float degreesPerSlice){

        // This is the spin speed relative to the level. Equal speeds return 10 instead of dividing
        // by zero.
        float speed = Math.abs(spinSpeed - levelSpeed);
        // Example: 12 slices at 9 degrees each is 108 degrees; at a relative speed of 54 the
        // result is 2.
        float deg = in.dist() * degreesPerSlice;

        return (speed == 0)? 10 : deg / speed;
    }

    public static boolean Patron2 (Interval in, TriangleContainer trCont, int spinRegion, int spinDirection){

        return PatronFixed(in, trCont, spinRegion, spinDirection, K.PATRON2_SIZE, K.PATRON2_LEFTGAP, K.PATRON2_RIGHTTGAP);
    }

    public static boolean PatronBounce (Interval in, TriangleContainer trCont, int spinRegion, int spinDirection, float spinSpeed){

        // The pattern widens with spin speed. At speed 51 it needs size 14 and a right gap of 13;
        // at 97 the extra gap is 2, which gives 18 and 17.
        return PatronFixed(in, trCont, spinRegion, spinDirection, K.PATRONBOUNCE_SIZE + patronBounceAdditionalGap(spinSpeed) * 2, K.PATRONBOUNCE_LEFTGAP, K.PATRONBOUNCE_RIGHTTGAP + patronBounceAdditionalGap(spinSpeed) * 2);
    }

    public static int patronBounceAdditionalGap(float spinSpeed){

        // Goes negative below about 39.5. For example, at speed 28 it returns -1 and the pattern
        // shrinks.
        return Math.round((spinSpeed-51)/23);
    }
    /**
     * Comprueba si en el intervalo cabe un patron fijo de tamaño size, con los huecos leftGap y rightGap
     * a cada lado de la posicion del spin. Un intervalo que ocupa todo el spinner siempre lo admite
     */
    public static boolean PatronFixed (   Interval in,
                                           TriangleContainer trCont,
                                           int spinRegion,
                                           int spinDirection,
                                           int size,
                                           int leftGap,
                                           int rightGap){

        boolean res = true;
        int auxSpinRegion = spinRegion;

        // An interval that covers the whole ring is accepted without checking the spin position.
        if ((int) in.dist() == trCont.getNumSlices()){
            res = true;
        }
        else{
            if ((in.dist() >= size)
                    && (in.contains(spinRegion) || in.contains(trCont.getNumSlices()+spinRegion))){

                if (in.contains(trCont.getNumSlices() + spinRegion)){
                    auxSpinRegion += trCont.getNumSlices();
                }
                // With a positive direction the spin needs leftGap from inf and rightGap from sup.
                // With a negative direction it needs rightGap-1 from inf and leftGap+1 from sup.
                // For Patron2 these are 2 and 18, or 17 and 3.
                if (!(spinDirection > 0 && (Math.abs(auxSpinRegion- in.inf) >= leftGap ) && (Math.abs(auxSpinRegion - in.sup) >= rightGap)
                        || spinDirection < 0 && (Math.abs(auxSpinRegion - in.inf) >= rightGap-1) && (Math.abs(auxSpinRegion- in.sup) >= leftGap+1))){
                    res = false;
                }
            }
            //Si no cabe o no incluye la posicion del spin
            else{
                res = false;
            }
        }
        return res;
    }

    /**
     * Calcula el vector de localizacion de obstaculos para el algoritmo 1
     * @param minimumSize : tamaño minimo del liston para que entre el patron1
     */
    public static int Patron1 (    Interval in,
                                   TriangleContainer trCont,
                                   int spinRegion,
                                   int spinDirection,
                                   int minimumSize){

        int res = 0;
        int auxSpinRegion = spinRegion;
        int numSlices = trCont.getNumSlices();

        if ((int) in.dist() == numSlices){
            // Example: 40 slices with a minimum of 14 gives 39/13 = 3. minimumSize must be greater
            // than 1.
            res = (numSlices-1)/(minimumSize-1);
        }
        else{
            if (in.dist() >= minimumSize) {

                if (in.contains(spinRegion) || in.contains(spinRegion + numSlices)) {
                    if (in.contains(spinRegion+numSlices)) {
                        auxSpinRegion += numSlices;
                    }
                    int availableSpace;
                    if(spinDirection > 0){
                        // This is the space ahead of the spin less a margin of 2. Math.max keeps
                        // the result from going negative.
                        availableSpace = Math.abs(auxSpinRegion - (int)in.sup) - 2;
                    }
                    else{
                        availableSpace = Math.abs(auxSpinRegion - (int)in.inf) - 2;
                    }
                    res = Math.max(0,(availableSpace-1)/(minimumSize-1));
                }
                else {
                    // When the spin is outside the interval, the whole length is available.
                    res = (((int)in.dist()-1)/(minimumSize-1));
                }
            }
        }

        return res;
    }


    /**
     * Patron con un único gap de 2 o 3 junto a la posicion del spin. Devuelve cuantas porciones de tamaño
     * portionSize caben en el espacio restante tras el minimo minimumSize (0 si no cabe)
     */
    public static int Patron3_1(Interval in, TriangleContainer trCont, int spinRegion, int spinDirection, int minimumSize, int portionSize){

        int res = 0;

        int auxSpinRegion = spinRegion;
        int numSlices = trCont.getNumSlices();

        if ((int) in.dist() == numSlices){
            // Example: 40 slices, minimum 23 and portion 17 give 17/17 + 1 = 2.
            res = (numSlices - minimumSize) / portionSize + 1;
        }
        else{
            if  ((in.dist() >= minimumSize)
                    && (in.contains(spinRegion) || in.contains(spinRegion+numSlices))){
                if (in.contains(spinRegion+numSlices)) {
                    auxSpinRegion += numSlices;
                }
                int remaining = 0;
                // Example: spin at 10 in 8..35 leaves exactly 2 behind, so remaining is 25 + 2 =
                // 27 and the result is (27-23)/17 + 1 = 1.
                if((spinDirection > 0) && (Math.abs(auxSpinRegion - in.inf) >= 2)){
                    remaining = (int) Math.abs(auxSpinRegion - in.sup) + 2;
                }
                else {
                    if ((spinDirection < 0) && (Math.abs(auxSpinRegion - in.sup) >= 3)) {
                        remaining = (int) Math.abs(auxSpinRegion - in.inf) + 3;
                    }
                    else {
                        // Returns 0 when there is not enough gap behind the spin.
                        return res;
                    }
                }
                if(remaining >= minimumSize){
                    res = (remaining - minimumSize) / portionSize + 1;
                }
            }
        }
        return res;
    }

    /**
     * Comprueba que hay cabida para el patron Unbreakable
     * @param in intervalo del liston libre
     * @param numSlices numero de trigulos del spinner (para saber la posicion diametralmente opuesta al spinner)
     * @param spinRegion Es el indice de spin
     * @param size Es el tamaño del patron
     */
    public static boolean UnbreakableWithTimer (Interval in, int numSlices, int spinRegion, int size){

        boolean res = true;
        Interval trInterval;
        int spinOppositeRegion;

        if ((int) in.dist() == numSlices){
            res = true;
        }
        else {
            // Example: with 40 slices, spin 5 gives 25 and spin 30 gives 10.
            spinOppositeRegion = (numSlices / 2 + spinRegion) % numSlices;
            if (in.contains(spinOppositeRegion + numSlices)){
                spinOppositeRegion += numSlices;
            }
            // A window of size slices centred on the opposite point. For size 2 and opposite 25 it
            // spans 24..26.
            trInterval = new Interval(spinOppositeRegion - size / 2, spinOppositeRegion - size / 2 + size);
            if (!(in.dist() >= size && in.contains(trInterval))) {
                res = false;
            }
        }
        return res;
    }

    /**
     * Calcula cuantas veces cabe un patron SLIDEABLE o BREAKABLE en el intervalo
     * @param minimumSize : tamaño minimo del liston para que entre el patron
     */
    public static int slideableOrBreakable (    Interval in,
                                                int minimumSize){

        // Example: a length of 30 with a minimum of 11 gives 2. minimumSize 0 throws.
        return (int) in.dist() / minimumSize;
    }

    /**
     * Devuelve 0 si el intervalo es menor que minimumSize; si no, 1 más uno por cada additionalSize
     * que sobre por encima del minimo
     * @param in : Intervalo que contiene la posicion de la pared
     * @param minimumSize : tamaño minimo del intervalo en el que entra el patron
     * @param additionalSize : tamaño de cada aumento por encima del minimo
     */
    public static int minAndAdditional(    Interval in,
                                            int minimumSize,
                                            int additionalSize){

        int res;
        int dist = (int)in.dist();

        if(dist < minimumSize){
            res = 0;
        }
        else{
            // Example: dist 41, minimum 33 and additional 4 give 8/4 + 1 = 3.
            res = ((dist - minimumSize) / additionalSize + 1);
        }

        return res;
    }

    /**
     * Algoritmo que calcula el número de algo que se hace depndiendo del numero de triangulos (proporcionalmente)
     */
    public static int changeNum (int sizeThen, int numThen, int sizeNow){
        // Example: sizeThen 40, numThen 10 and sizeNow 20 give 400/20 = 20. The division
        // truncates, and sizeNow 0 throws.
        return (numThen*sizeThen)/sizeNow;
    }
}
